/*
 * Shows a display ad inside a wide banner tile as an Epoxy model. bind sizes the banner container
 * and hands the ad the inner container and the item view. It then routes ad clicks to listener and
 * runs the holder's banner matching when the ad is shown. The matching runs again on attach, and
 * unbind detaches the ad from the container. If displayAd is null, only the sizing happens.
 */
package com.daltanor.cortex.ui.discover

import android.view.ViewGroup

import androidx.core.view.updateLayoutParams

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.ui.base.BaseEpoxyHolder
import com.daltanor.cortex.ui.displayad.DisplayAdWideBannerTileViewInterface

import timber.log.Timber

@EpoxyModelClass
abstract class DisplayAdsWideBannerTileModel :
    EpoxyModelWithHolder<DisplayAdsWideBannerTileModel.DisplayAdWideBannerTileViewHolder>() {
    var title: String? = null
    var listener: () -> Unit = {}
    var width = 0
    var height = 0
    var displayAd: DisplayAd? = null

    override fun bind(holder: DisplayAdWideBannerTileViewHolder) {
        // Sizes are in pixels and apply to the outer banner container, not to the ad container.
        holder.bannerContainer.updateLayoutParams<ViewGroup.LayoutParams> {
            this.width = this@DisplayAdsWideBannerTileModel.width
            this.height = this@DisplayAdsWideBannerTileModel.height
        }

        displayAd?.let {
            Timber.d("DisplayAdsWideBannerTileModel: DisplayAd implementation is ${it.implementationName}")
            it.bindViewGroup(
                holder.displayAdContainer,
                holder.itemView
            )

            // The tile's own listener only runs through the ad's click callback; no click listener
            // is set on a view here.
            it.setAdClickedListener {
                listener()
            }

            it.setAdShowListener {
                holder.matchDisplayAdWithBanner(it)
            }
        }
    }

    /**
     * Matches the ad again each time the view is attached, so a recycled or re-shown tile is
     * aligned even after bind has run.
     */
    override fun onViewAttachedToWindow(holder: DisplayAdWideBannerTileViewHolder) {
        super.onViewAttachedToWindow(holder)
        displayAd?.let {
            holder.matchDisplayAdWithBanner(it)
        }
    }

    override fun unbind(holder: DisplayAdWideBannerTileViewHolder) {
        holder.displayAdContainer.setOnClickListener(null)
        // Pairs with bindViewGroup in bind, so the ad stops using a container that Epoxy may reuse
        // for another model.
        displayAd?.unbindViewGroup(holder.displayAdContainer)
    }

    class DisplayAdWideBannerTileViewHolder : BaseEpoxyHolder(),
        DisplayAdWideBannerTileViewInterface {
        override val bannerContainer: ViewGroup by bind(R.id.banner_container)
        override val displayAdContainer: ViewGroup by bind(R.id.display_ad_container)
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_fyber_wide_banner
    }
}
