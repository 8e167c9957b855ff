/*
 * Shows one display ad in a banner tile of fixed size. bind sets the banner container's size from
 * width and height, lets the ad fill the holder's ad container, and sends ad clicks and clicks on
 * the surrounding layout to the single listener lambda. The holder's matchDisplayAdWithBanner runs
 * when the ad reports it was shown, and again each time the view is attached to the window. unbind
 * clears the click listeners and hands the container back to the ad. When displayAd is null, all
 * ad work is skipped and only the size is applied.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.ui.displayad.DisplayAdWideBannerTileViewInterface

abstract class DisplayAdsBannerModel : EpoxyModelWithHolder<DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder>() {

    @EpoxyAttribute
    var displayAd: DisplayAd? = null

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    @EpoxyAttribute
    var listener: (() -> Unit) = {}

    @EpoxyAttribute
    var title: String? = null

    override fun bind(holder: DisplayAdWideBannerTileViewHolder) {
        // Set fixed width and height.
        val params: ViewGroup.LayoutParams = holder.bannerContainer.layoutParams
        // Width and height default to 0, so a model built without them gets a container with no
        // size.
        params.width = width
        params.height = height
        holder.bannerContainer.layoutParams = params

        displayAd?.let { displayAdProvider ->
            timber.log.Timber.i("DisplayAdsBannerModel: DisplayAd implementation is ${displayAdProvider.implementationName}")
            displayAdProvider.bindViewGroup(holder.displayAdContainer, holder.itemView)
            // Set listeners
            displayAdProvider.setAdClickedListener {
                listener()
            }
            // A tap on the outer layout is passed on to the ad container as a click before the
            // listener is called.
            holder.displayAdLayout.setOnClickListener {
                holder.displayAdContainer.performClick()
                listener()
            }
            // This runs when the ad reports it was shown, so the banner is matched once the ad has
            // content.
            displayAdProvider.setAdShowListener {
                holder.matchDisplayAdWithBanner(displayAdProvider)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: DisplayAdWideBannerTileViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A recycled view can be attached again without a new bind, so the match is repeated here.
        displayAd?.let { holder.matchDisplayAdWithBanner(it) }
    }

    override fun onViewDetachedFromWindow(holder: DisplayAdWideBannerTileViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun unbind(holder: DisplayAdWideBannerTileViewHolder) {
        holder.displayAdContainer.setOnClickListener(null)
        holder.displayAdLayout.setOnClickListener(null)
        // The same container that bind passed in is released, so the ad no longer keeps it.
        displayAd?.unbindViewGroup(holder.displayAdContainer)
    }

    class DisplayAdWideBannerTileViewHolder : BaseEpoxyHolder(), DisplayAdWideBannerTileViewInterface {
        override val bannerContainer: ViewGroup by bind(R.id.banner_container)
        override val displayAdContainer: ViewGroup by bind(R.id.display_ad_container)
        val displayAdLayout: ViewGroup by bind(R.id.layout_silver_display_ad)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_catalog_fyber_wide_banner
    }
}
