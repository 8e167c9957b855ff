package com.daltanor.cortex.ui.displayad

import android.util.Size
import android.view.ViewGroup
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.utils.layoutSizePx
import timber.log.Timber

interface DisplayAdWideBannerTileViewInterface {
    /**
     * Scales the display ad container uniformly so the ad fits the banner container,
     * never scaling below 1. Ads without a positive size are reset to a scale of 1.
     */
    fun matchDisplayAdWithBanner(displayAd: DisplayAd) {
        val imageContainer = displayAdContainer

        // Returns without touching the current scale when either size is unknown, so any earlier
        // scale stays in place.
        val parentSize = bannerContainer.layoutSizePx() ?: return
        val adSize = displayAd.adSize ?: return

        val scale = when {
            adSize.width > 0 && adSize.height > 0 -> {
                val widthScale = parentSize.width * 1.0f / adSize.width
                val heightScale = parentSize.height * 1.0f / adSize.height
                // Example: banner 1080x300, ad 320x50 gives 3.375 and 6.0; taking the smaller,
                // 3.375, keeps the whole ad inside the banner.
                maxOf(1.0f, minOf(widthScale, heightScale)).also {
                    Timber.v("matchDisplayAdWithBanner: widthScale=$widthScale, heightScale=$heightScale scale=$it parentSize=$parentSize adSize=$adSize")
                }
            }
            else -> 1.0f
        }

        imageContainer.scaleX = scale
        imageContainer.scaleY = scale
    }

    val displayAdContainer: ViewGroup

    val bannerContainer: ViewGroup
}
