/*
 * Wraps an ad view controller as a DisplayAd. Binding registers this object as the controller's
 * events listener and attaches the ad to the given group. After that, impressions expand the
 * parent view and run the show callback, clicks run the click callback, and display errors
 * collapse the parent. Unbinding detaches both the view and the listener.
 */
package ads

import android.util.Size
import android.view.View
import android.view.ViewGroup
import logging.Logger2
import app.util.collapseHeight
import app.util.drawToBitmapOrNull
import app.util.fadeInOrExpand
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.daltanor.cortex.models.DisplayAd
import java.lang.ref.WeakReference

class InneractiveDisplayAd(
        override val instanceId: String,
        override val staticId: String,
        private val adViewUnitController: InneractiveAdViewUnitController
) : MarketplaceBannerListener(), DisplayAd {
    override val implementationName = "FyberMarketplaceDisplayAd"

    override val adSize: Size get() = Size(adViewUnitController.adContentWidth, adViewUnitController.adContentHeight)
    /**
     * Held weakly so the ad does not keep the parent view alive once nothing else refers to it.
     */
    private var boundViewRef: WeakReference<View>? = null
    private var showListener: () -> Unit = {}
    private var clickListener: () -> Unit = {}

    override fun bindViewGroup(viewGroup: ViewGroup, parent: View) {
        // A group that already has children is left as it is, with nothing bound or registered.
        if (viewGroup.childCount != 0) {
            Logger2.warn("bindViewGroup: the viewGroup(${viewGroup.hashCode()}) for this display ad already has ${viewGroup.childCount} children. " +
                    "You should call unbindViewGroup using the original DisplayAd instance")
            return
        }

        // Only the parent is kept, since it is the view later faded in or collapsed.
        boundViewRef = WeakReference(parent)

        Logger2.info("bindViewGroup:(${hashCode()}) instanceId=${instanceId} staticId=$staticId childCount=${viewGroup.childCount} " +
                "layoutSizePx=${viewGroup.drawToBitmapOrNull()} adSize=$adSize")

        adViewUnitController.setEventsListener(this)
        adViewUnitController.bindView(viewGroup)
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot) {
        boundViewRef?.get()?.let(::fadeInOrExpand)
        showListener()
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        clickListener()
    }

    override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot, errorCode: InneractiveUnitController.AdDisplayError) {
        // The base listener handles the error first; then the parent, if still alive, is
        // collapsed.
        super.onAdEnteredErrorState(adSpot, errorCode)
        boundViewRef?.get()?.let(::collapseHeight)
    }

    override fun setAdShowListener(listener: () -> Unit) {
        showListener = listener
    }

    override fun setAdClickedListener(listener: () -> Unit) {
        clickListener = listener
    }

    /**
     * Reverses bindViewGroup for this group: the view is unbound, the click callback becomes a
     * no-op, and this object stops being the controller's events listener.
     */
    override fun unbindViewGroup(viewGroup: ViewGroup) {
        adViewUnitController.unbindView(viewGroup)
        clickListener = {}
        adViewUnitController.setEventsListener(null)
        Logger2.info("unbindViewGroup:(${hashCode()}) instanceId=${instanceId} staticId=$staticId childCount=${viewGroup.childCount}")
    }
}
