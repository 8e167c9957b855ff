/*
 * A custom layout that inflates its catalog card into itself and shows an image, a struck-through
 * original price and an actual price. Child views are looked up lazily, and init inflates before
 * touching any of them so each lookup finds an inflated child. bind refreshes the icon, both
 * prices and the image for each item, and the footer color is set on its own through
 * setPriceBackgroundColor.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Price
import com.daltanor.cortex.widget.CortexImageView
import app.util.TextUtils2
import app.util.makeInvisible
import app.util.setSequenceOrHide
import com.daltanor.cortex.utils.setStrikeThrough
import app.util.show

class SilverCatalogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers can reach the image view directly. It is resolved on first access.
     */
    val ivCatalogImage: CortexImageView by lazy {
        findViewById(R.id.iv_catalog_image)
    }
    private val tvOriginalPrice: TextView by lazy {
        findViewById(R.id.tv_original_price)
    }
    private val tvActualPrice: TextView by lazy {
        findViewById(R.id.tv_actual_price)
    }
    private val ivSilverIcon: ImageView by lazy {
        findViewById(R.id.iv_silver_coin)
    }
    private val layoutPriceBackground: LinearLayout by lazy {
        findViewById(R.id.ll_footer)
    }

    init {
        inflate(context, R.layout.view_catalog, this)
        // Runs after inflate so the lazy lookup finds the price view. The strike-through is set
        // once here and stays across every bind.
        tvOriginalPrice.setStrikeThrough(true)
    }

    fun bind(title: String?, imageUrl: String?, price: Price?) {
        // A null price hides the coin icon and, through setSequenceOrHide, both price texts.
        ivSilverIcon.visibility = if (price == null) View.GONE else View.VISIBLE
        // Set only when the price has an original value, formatted by formatCount. Otherwise the
        // text is hidden.
        tvOriginalPrice.setSequenceOrHide(
            price
                ?.takeIf { it.original != null }
                ?.let { TextUtils2.formatCount(it.original?.toLong() ?: 0L) }
        )
        tvActualPrice.setSequenceOrHide(price?.let { TextUtils2.formatCount(it.actual) })
        if (imageUrl != null) {
            ivCatalogImage.loadImage(imageUrl)
            ivCatalogImage.show()
        } else {
            // With no image URL the view is made invisible, and nothing is loaded.
            ivCatalogImage.makeInvisible()
        }
    }

    fun setPriceBackgroundColor(@ColorInt color: Int) {
        layoutPriceBackground.setBackgroundColor(color)
    }
}
