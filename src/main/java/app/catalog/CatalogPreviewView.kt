/*
 * Shows a catalog's thumbnail, title and price in a compact layout. The constructor inflates the
 * layout into this view and strikes through the pre-discount price. bind then fills each child
 * from a Catalog, hiding or blanking the children whose data is missing.
 */
package app.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.formatNumber
import app.util.hide
import app.util.makeInvisible
import app.util.setSequenceOrHide
import com.daltanor.cortex.utils.setStrikeThrough
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.widget.CortexImageView

class CatalogPreviewView constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Lookups are lazy and search this view's own children, which init inflates before any is read.
     */
    val ivThumbnail by lazy {
        findViewById<CortexImageView>(R.id.iv_catalog_image)
    }

    val tvName by lazy {
        findViewById<TextView>(R.id.tv_catalog_name)
    }

    val tvBeforeDiscountPrice by lazy {
        findViewById<TextView>(R.id.tv_before_discount_price)
    }

    val tvPayingPrice by lazy {
        findViewById<TextView>(R.id.tv_paying_price)
    }

    val clCatalogPrice by lazy {
        findViewById<ViewGroup>(R.id.cl_catalog_price)
    }

    init {
        // This must run before any lazy lookup, because the children exist only after inflation.
        // The next line makes the first lookup.
        inflate(context, R.layout.view_catalog_preview_layout, this)
        tvBeforeDiscountPrice.setStrikeThrough(true)
    }

    fun bind(catalog: Catalog) {
        catalog.imgUrl?.let {
            ivThumbnail.loadImage(it)
            ivThumbnail.show()
        } ?: ivThumbnail.makeInvisible()
        tvName.setSequenceOrHide(catalog.title)
        catalog.price?.let {
            // original is nullable and is passed on as null when absent, while actual is always
            // formatted.
            tvBeforeDiscountPrice.setSequenceOrHide(it.original?.formatNumber())
            tvPayingPrice.setSequenceOrHide(it.actual.formatNumber())
            clCatalogPrice.show()
        } ?: clCatalogPrice.hide()
    }
}
