package com.daltanor.cortex.ui.silvercatalogs

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel
import com.daltanor.cortex.models.DisplayAd
import ui.ads.AdContainer
import logging.Logger2

internal abstract class DisplayAdBannerModel : EpoxyModelWithHolder<DisplayAdBannerModel.DisplayAdBannerHolder>() {

    // Instance of DisplayAd object that is binded to the UI
    var displayAd: DisplayAd? = null // Reference to ad if available

    // Ad dimensions
    var width: Int = 0
    var height: Int = 0

    var label: String? = null

    // Invoked when the ad is clicked
    var onAdClick: () -> Unit = {}

    override
    fun h0(holder: DisplayAdBannerHolder) {
        // Resize the ad dimensions
        val adUnit = holder.bannerSizeView
        // Sizes are raw pixels: the default of 0 leaves the banner empty, and -1 or -2 act as
        // MATCH_PARENT or WRAP_CONTENT.
        val layoutParams = adUnit.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        adUnit.layoutParams = layoutParams

        // The display ad can be null.
        displayAd?.let { displayAd ->
            Logger2.e("DisplayAdsBannerModel: DisplayAd implementation is ${displayAd.implementationName}")
            displayAd.bindViewGroup(holder.adContainer, holder.getItemView())
            displayAd.setAdClickedListener {
                onAdClick()
            }

            // Taps on the outer layout are forwarded to the ad container and also reported through
            // onAdClick.
            holder.displayAdLayout.setOnClickListener {
                holder.adContainer.performClick()
                onAdClick()
            }

            // This will be invoked when the displayAd populates the view with an ad
            displayAd.setAdShowListener {
                holder.matchDisplayAd(displayAd)
            }
        }
    }

    override
    fun z0(holder: DisplayAdBannerHolder) {
        super.onViewAttachedToWindow(holder)
        // Repeats the match with the current ad, for an ad that may already be showing.
        displayAd?.let { holder.matchDisplayAd(it) }
    }

    override
    fun A0(holder: DisplayAdBannerHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override
    fun E0(holder: DisplayAdBannerHolder) {
        // The holder's views can be reused for another ad, so any click listener left on the
        // container is cleared.
        holder.adContainer.setOnClickListener(null) // NOTE: Don't delete this!
        holder.displayAdLayout.setOnClickListener(null)

        // Unbind the ad?!
        displayAd?.unbindViewGroup(holder.adContainer)
    }

    override
    @LayoutRes
    protected fun getDefaultLayout() = R.layout.epoxy_catalog_fyber_wide_banner

    /** DO NOT RE-USE, only useful for holding the necessary view bindings **/
    class DisplayAdBannerHolder : ViewBoundModel(), AdContainer {
        private val bannerContainer: ViewGroup by unsafeBind(R.id.banner_container) // Views with dimensions constraints
        private val displayAdContainer: ViewGroup by unsafeBind(R.id.display_ad_container)  // Where ads go
        val displayAdLayout: ViewGroup by unsafeBind(R.id.layout_silver_display_ad)

        override
        val adContainer: ViewGroup
            get() = displayAdContainer

        override
        val bannerSizeView: ViewGroup
            get() = bannerContainer
    }
}
