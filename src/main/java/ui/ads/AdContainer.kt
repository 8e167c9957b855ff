/*
 * Scales an ad container so a display ad fills as much of a measured banner area as fits, keeping
 * its aspect ratio.
 */
package ui.ads

import android.view.ViewGroup
import com.daltanor.cortex.utils.layoutSizePx as measuredSize
import com.daltanor.cortex.models.DisplayAd
import logging.Logger2 as Logger
import kotlin.math.max
import kotlin.math.min

interface AdContainer {
    val adContainer: ViewGroup
    val bannerSizeView: ViewGroup

    fun matchDisplayAdWithBanner(displayAd: DisplayAd) {
        // If the banner size or the ad size is unknown, the current scale is left unchanged.
        val parentSize = bannerSizeView.measuredSize() ?: return
        val adView = adContainer
        val adSize = displayAd.adSize ?: return
        if (adSize.width > 0 && adSize.height > 0) {
            val widthScale = (parentSize.width * 1f) / (adSize.width)
            val heightScale = (parentSize.height * 1f) / (adSize.height)
            // The smaller ratio keeps the ad inside the banner, and the ad is never shrunk below
            // 1. A 400x100 parent with a 320x50 ad gives min(1.25, 2) = 1.25, while a 300x250
            // parent gives 0.9375, which is raised to 1.
            val scale = max(1f, min(widthScale, heightScale))
            Logger.i(
                    "matchDisplayAdWithBanner: widthScale=$widthScale, heightScale=$heightScale scale=$scale parentSize=$parentSize adSize=$adSize"
            )
            adView.scaleX = scale
            adView.scaleY = scale
        } else {
            adView.scaleX = 1f
            adView.scaleY = 1f
        }
    }
}
