/*
 * Epoxy model for a display ad slot in the discover list. bind sizes the banner container to the
 * model's width and height, hands the ad container to the DisplayAd, and routes the ad's click and
 * show callbacks to clickAction and to the holder's matchDisplayAdWithBanner. Attaching repeats
 * that match, and unbind detaches the ad. With no displayAd, only the sizing is done.
 */
package com.daltanor.cortex.ui.discover

import ui.ads.AdContainer
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.DisplayAd
import app.dialog2.ViewBoundModel
import logging.Logger2

@EpoxyModelClass
abstract class DisplayAdWideBannerModel : EpoxyModelWithHolder<DisplayAdWideBannerModel.WideBannerHolder>() {

    /**
     * Exposes the sizing view and the view the ad renders into, as the AdContainer the ad is
     * matched against.
     */
    class WideBannerHolder : ViewBoundModel(), AdContainer {
        override val bannerSizeView by bindView<ViewGroup>(R.id.banner_container)
        override val adContainer by bindView<ViewGroup>(R.id.display_ad_container)
    }

    @EpoxyAttribute
    var displayAd: DisplayAd? = null

    @EpoxyAttribute
    var label: String? = null

    @EpoxyAttribute
    var width: Int = 0

    @EpoxyAttribute
    var height: Int = 0

    /**
     * Left out of the model's equals and hashCode, so a new lambda on its own does not count as a
     * model change.
     */
    @EpoxyAttribute(hash = false)
    var clickAction: () -> Unit = {}

    override fun bind(holder: WideBannerHolder) {
        holder.bannerSizeView.apply {
            // Assigning layoutParams back makes the view request a new layout at the model's width
            // and height.
            layoutParams = layoutParams.apply {
                this.width = this@DisplayAdWideBannerModel.width
                this.height = this@DisplayAdWideBannerModel.height
            }
        }

        displayAd?.let {
            Logger2.e("DisplayAdsWideBannerTileModel: DisplayAd implementation is ${it.implementationName}")
            it.bindViewGroup(holder.adContainer, holder.itemView)
            // Ad clicks call clickAction at click time, and each show matches the ad with the
            // holder again.
            it.setAdClickedListener { clickAction() }
            it.setAdShowListener { holder.matchDisplayAdWithBanner(it) }
        }
    }

    /**
     * Matches the ad with the holder again on every attach, not only at bind.
     */
    override fun onViewAttachedToWindow(holder: WideBannerHolder) {
        super.onViewAttachedToWindow(holder)
        displayAd?.let {
            holder.matchDisplayAdWithBanner(it)
        }
    }

    override fun unbind(holder: WideBannerHolder) {
        holder.adContainer.setOnClickListener(null)
        displayAd?.unbindViewGroup(holder.adContainer)
    }

    override fun getDefaultLayout(): Int = R.layout.epoxy_feature_fyber_wide_banner
}
