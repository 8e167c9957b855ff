/*
 * Adapts a Fyber Marketplace ad view controller to DisplayAd. bindViewGroup accepts only an empty
 * container. It makes this object the controller's event listener, binds the controller's view
 * into the container and keeps the parent view weakly. The controller's callbacks then drive the
 * parent, which expands on impression and collapses on error. Clicks and impressions are forwarded
 * to the caller's listeners. unbindViewGroup unbinds the view and detaches this listener, so bind
 * and unbind are expected on the same instance.
 */
package com.daltanor.cortex.managers

import android.util.Size
import android.view.View
import android.view.ViewGroup
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.utils.collapse
import com.daltanor.cortex.utils.expandOrFadeIn
import com.daltanor.cortex.utils.layoutSizePx
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * This class represents the [DisplayAd] instance for Fyber Marketplace ads
 */
class FyberMarketplaceDisplayAd(
    override val instanceId: String,
    override val staticId: String,
    val adViewUnitController: InneractiveAdViewUnitController
) : BaseInneractiveAdViewEventsListener(), DisplayAd {


    private var parentView: WeakReference<View>? = null
    override val implementationName: String = "FyberMarketplaceDisplayAd"
    /**
     * Read from the controller on each access, so it reflects the current ad content rather than a
     * size captured at bind time.
     */
    override val adSize: Size
        get() {
            return Size(adViewUnitController.adContentWidth, adViewUnitController.adContentHeight)
        }

    private var adShowListener: () -> Unit = {}
    private var adClickedListener: () -> Unit = {}

    override fun bindViewGroup(viewGroup: ViewGroup, parent: View) {
        // A non-empty container is left as it is, with no auto-unbind; the caller must unbind the
        // earlier instance first.
        if (viewGroup.childCount != 0) {
            Timber.w("bindViewGroup: the viewGroup(${viewGroup.hashCode()}) for this display ad already has ${viewGroup.childCount} children. You should call unbindViewGroup using the original DisplayAd instance")
            return
        }
        this.parentView = WeakReference(parent)

        Timber.v("bindViewGroup:(${hashCode()}) instanceId=$instanceId staticId=$staticId childCount=${viewGroup.childCount} layoutSizePx=${
            viewGroup.layoutSizePx()
        } adSize=$adSize")
        // Set before bindView so that events from the bound view are delivered to this object's
        // overrides.
        adViewUnitController.eventsListener = this
        adViewUnitController.bindView(viewGroup)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot?) {
        adClickedListener.invoke()
    }

    override fun onAdEnteredErrorState(
        adSpot: InneractiveAdSpot?,
        adDisplayError: InneractiveUnitController.AdDisplayError?
    ) {
        // The base handling runs first, then the parent is collapsed so the failed slot takes no
        // space.
        super.onAdEnteredErrorState(adSpot, adDisplayError)
        parentView?.get()?.also { it.collapse() }
    }

    override fun onAdImpression(adSpot: InneractiveAdSpot?) {
        // Expanding on impression means the parent becomes visible only once an ad has actually
        // been shown.
        parentView?.get()?.also { it.expandOrFadeIn() }
        adShowListener.invoke()
    }

    override fun setAdClickedListener(listener: () -> Unit) {
        adClickedListener = listener
    }

    override fun setAdShowListener(listener: () -> Unit) {
        adShowListener = listener
    }

    override fun unbindViewGroup(viewGroup: ViewGroup) {
        adViewUnitController.unbindView(viewGroup)

        // Resetting the click listener and clearing the controller's eventsListener stop later
        // clicks and events from reaching the caller after unbinding.
        adClickedListener = {}
        adViewUnitController.eventsListener = null

        Timber.v("unbindViewGroup:(${hashCode()}) instanceId=$instanceId staticId=$staticId childCount=${viewGroup.childCount}")
    }
}
