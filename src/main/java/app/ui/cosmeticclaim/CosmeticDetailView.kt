/*
 * Shows one cosmetic item for purchase: the user's avatar with the cosmetic's asset layered over
 * it, the item title, and either a silver price or a free label. The init block inflates the
 * layout into this view, and the view fields look themselves up lazily afterwards. bindCosmetic is
 * the single entry point and may be called again to rebind.
 */
package app.ui.cosmeticclaim

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.widget.CortexImageView
import logging.Logger2
import app.util.formatInt
import app.util.hide
import app.util.show

class CosmeticDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each lookup runs once, on first use inside bindCosmetic, searching from rootView (the top of
     * the hierarchy this view sits in) after init has already inflated the layout.
     */
    private val tvCosmeticName by lazy { rootView.findViewById<TextView>(R.id.tv_cosmetic_purchase_name) }
    private val tvCosmeticPrice by lazy { rootView.findViewById<TextView>(R.id.tv_cosmetic_purchase_price) }
    private val imagePriceSilverIcon by lazy { rootView.findViewById<ImageView>(R.id.image_cosmetic_purchase_silver_icon) }

    private val ivUserProfilePic by lazy { rootView.findViewById<CortexImageView>(R.id.iv_user_profile_image) }
    private val ivUserProfilePicOverlay1 by lazy { rootView.findViewById<CortexImageView>(R.id.iv_user_profile_image_overlay1) }
    private val ivUserProfilePicOverlay2 by lazy { rootView.findViewById<CortexImageView>(R.id.iv_user_profile_image_overlay2) }


    init {
        inflate(context, R.layout.view_cosmetic_detail_layout, this)
    }

    /**
     * A null profilePicUrl shows the default avatar drawable instead of loading anything; with a
     * URL, the default drawable and dark grey colour are passed to loadImage alongside it.
     */
    fun bindCosmetic(profilePicUrl: String? = null, cosmetic: Cosmetic) {
        Logger2.i("setCosmetic: profilePicUrl=$profilePicUrl cosmetic=${cosmetic.slugId}")

        profilePicUrl?.let {
            ivUserProfilePic.loadImage(
                it,
                R.drawable.ic_avatar_default,
                R.color.dark_grey
            )
        } ?: run {
            ivUserProfilePic.setImageResource(R.drawable.ic_avatar_default)
        }

        // The overlay only loads when fullAssetUrl is present; otherwise the overlay view is left
        // as it is.
        cosmetic.meta.fullAssetUrl?.let {
            ivUserProfilePicOverlay1.loadImage(it)
        }

        tvCosmeticName.text = cosmetic.meta.title

        // A present price shows the formatted number with the silver icon, so a price of 0 still
        // reads "0" with the icon; only a null price shows the free string and hides the icon.
        cosmetic.meta.silverPrice?.toInt()?.let {
            tvCosmeticPrice.text = it.formatInt()
            imagePriceSilverIcon.show()
        } ?: run {
            tvCosmeticPrice.text = context.getString(R.string.gamer_dna_cosmetics_free)
            imagePriceSilverIcon.hide()
        }
    }
}
