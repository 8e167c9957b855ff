/*
 * Custom ConstraintLayout that inflates its own layout and shows one cosmetic's image, title and
 * price. Its child views are looked up lazily on first access, after init has inflated the layout.
 * setCosmetic chooses which images to load from the cosmetic type, then shows either a formatted
 * silver price with its icon or a free label.
 */
package com.daltanor.cortex.ui.mycortex.home

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.cosmetic.Cosmetic
import com.daltanor.cortex.models.api.cosmetic.CosmeticType
import com.daltanor.cortex.models.api.cosmetic.SelectedCosmetic
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

class CosmeticDetailLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Must run before any lazy view property is read, since the looked-up views only exist
        // once this layout is inflated.
        inflate(context, R.layout.view_cosmetic_detail_layout, this)
    }

    val tvCosmeticName: TextView by lazy {
        rootView.findViewById(R.id.tv_cosmetic_purchase_name)
    }

    val tvCosmeticPrice: TextView by lazy {
        rootView.findViewById(R.id.tv_cosmetic_purchase_price)
    }

    val imagePriceSilverIcon: ImageView by lazy {
        rootView.findViewById(R.id.image_cosmetic_purchase_silver_icon)
    }

    val imageCosmetic: CortexImageView by lazy {
        rootView.findViewById(R.id.image_cosmetic_purchase_icon)
    }

    val imageLevelDeco: CortexImageView by lazy {
        rootView.findViewById(R.id.image_level_deco_purchase_icon)
    }

    fun setCosmetic(cosmetic: Cosmetic, selectedCosmetic: SelectedCosmetic?) {
        // Types other than the two below load no image, so the image views keep whatever they
        // showed before.
        when (cosmetic.cosmeticType) {
            CosmeticType.AvatarFrame -> {
                // Load the avatar frame
                cosmetic.meta.thumbnailUrl?.let { imageCosmetic.loadImage(it) }
            }
            // A level decor is previewed with the selected avatar frame, so both images are
            // loaded; with no selected frame, only the decor image is set.
            CosmeticType.LevelDecor -> {
                // Load the avatar frame first
                selectedCosmetic?.avatarFrame?.meta?.thumbnailUrl?.let {
                    imageCosmetic.loadImage(
                        it
                    )
                }
                // Load the level decor
                cosmetic.meta.thumbnailUrl?.let { imageLevelDeco.loadImage(it) }
            }
            else -> {}
        }
        tvCosmeticName.text = cosmetic.meta.title
        // The price is converted to Int and formatted for the default locale, e.g. 1500 shows as
        // "1,500" in English; a null price shows the free label instead and hides the icon.
        cosmetic.meta.silverPrice?.toInt()?.let {
            tvCosmeticPrice.text = NumberFormat.getInstance().format(it)
            imagePriceSilverIcon.visible()
        } ?: run {
            tvCosmeticPrice.text = context.getString(R.string.gamer_dna_cosmetics_free)
            imagePriceSilverIcon.gone()
        }
    }
}
