/*
 * Shows a FairBid banner inside a host ViewGroup and reports how the request ends. bindViewGroup
 * accepts only an empty container, unless auto-unbind is allowed and the screen size changed. It
 * collapses the parent view, destroys any banner for the placement, asks Banner to show into the
 * container, then starts a 15-second timeout. onShow and onError both cancel that timer. onShow
 * expands the parent, measures adSize, notifies the show listener and logs success to analytics.
 * onError collapses the parent and logs any failure except a canceled request. If neither runs in
 * time, the timer routes a TimeoutError through onError on the UI thread.
 */
package com.daltanor.cortex.managers

import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.fyber.fairbid.ads.Banner
import com.fyber.fairbid.ads.ImpressionData
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerAdView
import com.fyber.fairbid.ads.banner.BannerError
import com.fyber.fairbid.ads.banner.BannerOptions
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.utils.LogHelper
import com.daltanor.cortex.utils.collapse
import com.daltanor.cortex.utils.expandOrFadeIn
import com.daltanor.cortex.utils.getDimenRatio
import com.daltanor.cortex.utils.getParentActivity
import com.daltanor.cortex.utils.getScreenSizePx
import com.daltanor.cortex.utils.isMainThread
import com.daltanor.cortex.utils.layoutSizePx
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.runOnUiThread
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class FyberFairbidDisplayAd(
    override val instanceId: String,
    override val staticId: String,
    val analyticsManager: AnalyticsManager
) : PlacementBannerListener, DisplayAd, LogHelper {
    companion object {
        /**
         * Fixed at true, so onShow always expands or fades in the parent that bindViewGroup
         * collapsed.
         */
        private const val isCollapseUntilShow = true
    }

    override val implementationName: String
    override var isEnabled = true
    override var adSize: Size? = null

    /**
     * Held weakly so this ad does not keep the host views alive; each use goes through ?.get() and
     * does nothing once a view is gone.
     */
    private var container: WeakReference<ViewGroup>? = null
    private var parentView: WeakReference<View>? = null
    private var adClickedListener: () -> Unit = {}
    private var adShowListener: () -> Unit = {}
    /**
     * Nothing here sets it to true, so a non-empty container always makes bindViewGroup log a
     * warning and return without binding.
     */
    private var isAllowAutoUnbind = false
    private val isCalculateAdSize = true
    private val timeoutTimer = CompositeDisposable()
    /**
     * Set when the timer starts and reset after each onShow; elapsed-time logs use 0 when it is
     * null, which prints the raw now() value.
     */
    private var loadStartTime: Long? = null

    init {
        implementationName = "FyberFairbidDisplayAd"
    }

    private fun cancelTimeoutTimer() {
        timeoutTimer.clear()
    }

    private fun onTimeout(timeoutDurationMs: Long) {
        v("DisplayAd: onTimeout: $instanceId,$staticId timeout manually triggered after $timeoutDurationMs ms")
        // Integer seconds, capped in the message: 15000 ms gives 15, 9500 ms gives 9, and 16000 ms
        // gives "15+".
        val timeoutDuration: Any = if (timeoutDurationMs / 1000 > 15) "15+" else timeoutDurationMs / 1000
        val msg = "Timeout after ${timeoutDuration}s"
        // Single.timer emits on RxJava's computation scheduler by default, so the view-touching
        // error path is posted to the UI thread.
        runOnUiThread {
            onError(TimeoutError(msg))
        }
    }

    private fun startTimeoutTimer() {
        v("DisplayAd: startTimeoutTimer: $instanceId,$staticId timer started")
        val timeoutDurationS = 15L
        loadStartTime = now()
        // Disposing the previous subscription first keeps at most one timeout pending when bind is
        // called again.
        timeoutTimer.clear()
        Single.timer(timeoutDurationS, TimeUnit.SECONDS)
            .subscribe({
                onTimeout(now() - (loadStartTime ?: 0))
            }, {
                Timber.w(it)
            })
            .addTo(timeoutTimer)
    }

    override fun bindViewGroup(viewGroup: ViewGroup, parent: View) {
        v("DisplayAd: bindViewGroup $instanceId:$staticId")

        val activity = viewGroup.getParentActivity()
        if (activity == null) {
            w("DisplayAd: bindViewGroup: Cannot bind to ViewGroup. Context is not Activity")
            return
        }

        // A non-empty container means an earlier bind; the screen size stored in the view tag at
        // that bind shows whether the configuration changed since.
        if (viewGroup.childCount != 0) {
            val size = viewGroup.context.getScreenSizePx()
            val prevSize = viewGroup.getTag(R.id.screen_size) as? Size
            w("DisplayAd: bindViewGroup: viewGroup.childCount = ${viewGroup.childCount}, screen size changed from $prevSize to $size, ")

            if (isAllowAutoUnbind && prevSize != size) {
                w("DisplayAd: bindViewGroup: auto-unbinding...")
                unbindViewGroup(viewGroup)
            } else {
                w("DisplayAd: bindViewGroup: the viewGroup(${viewGroup.hashCode()}) for this display ad already has ${viewGroup.childCount} children. You should call unbindViewGroup using the original DisplayAd instance")
                return
            }
        }

        // The parent stays collapsed until onShow expands it, so an unfilled or failed slot takes
        // no space.
        parent.clearAnimation()
        parent.collapse()
        viewGroup.setTag(R.id.screen_size, viewGroup.context.getScreenSizePx())
        container = WeakReference(viewGroup)
        this.parentView = WeakReference(parent)
        // Destroying the placement's banner first removes any banner left from an earlier show
        // before a new one is requested.
        Banner.destroy(staticId)
        val options = BannerOptions().placeInContainer(viewGroup)
        Banner.show(staticId, options, activity)
        // The timer starts after the show request; onShow, onError and unbindViewGroup cancel it.
        startTimeoutTimer()
        v("DisplayAd: bindViewGroup: $instanceId,$staticId childCount=${viewGroup.childCount} layoutSizePx=${viewGroup.layoutSizePx()} adSize=$adSize")
    }

    // Derives the banner width from its height and the configured dimension ratio
    private fun calculateAdSize(): Size? {
        var result: Size? = null
        container?.get()?.let {
            it.resources?.let { resources ->
                val adView = it.children.firstOrNull() as? BannerAdView
                adView?.let { adView ->
                    val adHeight = adView.height
                    val dimenRatio = resources.getDimenRatio(R.string.display_ad_banner_dimen_ratio)
                    // Width over height as a float, so a 4:1 ratio and a 50 px banner give a
                    // 200x50 size.
                    val ratio = dimenRatio.width * 1.0f / dimenRatio.height

                    // A zero height means the banner is not laid out yet, so null is returned
                    // instead of a 0-width size.
                    if (adHeight != 0) {
                        result = Size((adHeight * 1.0f * ratio).toInt(), adHeight)
                    }
                }
            }
        }

        return result
    }

    override fun d(msg: String) = super<LogHelper>.d(msg)
    override fun e(msg: String?, error: Throwable?) = super<LogHelper>.e(msg, error)
    /**
     * Disposes any pending timeout when the garbage collector finalizes this object.
     */
    protected fun finalize() {
        cancelTimeoutTimer()
    }

    override fun getPrefix(): String = super<LogHelper>.getPrefix()
    override val logTag: String = "fyber_fairbid"
    override val isIncludeHashCode: Boolean = false
    override val isIncludeThreadName: Boolean = true
    override fun i(msg: String) = super<LogHelper>.i(msg)
    override fun onClick() {
        i("DisplayAd: onClick $instanceId,$staticId")
        adClickedListener.invoke()
    }

    /**
     * Runs for banner errors and for the manual TimeoutError from onTimeout; both cancel the timer
     * and collapse the parent.
     */
    override fun onError(error: BannerError) {
        cancelTimeoutTimer()
        e("DisplayAd: onError $instanceId:$staticId, took ${now() - (loadStartTime ?: 0)}ms ${error.errorMessage}")
        parentView?.get()?.also {
            it.clearAnimation()
            it.collapse()
        }

        // Canceled requests are not counted as errors in analytics.
        if (error.failure != RequestFailure.CANCELED) {
            analyticsManager.eventActionDisplayAdError(staticId, error.errorMessage)
        }
    }

    override fun onLoad() {
        v("DisplayAd: onLoad $instanceId:$staticId")
    }

    override fun onRequestStart() {
        v("DisplayAd: onRequestStart $instanceId:$staticId")
    }

    override fun onShow(impressionData: ImpressionData) {
        cancelTimeoutTimer()
        v("DisplayAd: onShow $instanceId:$staticId ")

        parentView?.get()?.apply {
            clearAnimation()
            if (isCollapseUntilShow) {
                this.expandOrFadeIn()
            }
        }

        if (isCalculateAdSize) {
            calculateAdSize()?.apply {
                // Only a positive width and height replace adSize, so a failed measurement keeps
                // the earlier value.
                if (width > 0 && height > 0) {
                    adSize = this
                }
            }
        }

        i("DisplayAd: onShow adSize = $adSize isMainThread=${isMainThread()} took ${now() - (loadStartTime ?: 0)}ms")
        adShowListener.invoke()
        // Resetting the start time makes a later onShow or onError measure from this impression
        // instead of from the bind.
        loadStartTime = now()
        analyticsManager.eventActionDisplayAdSuccess(staticId)
    }

    override fun setAdClickedListener(listener: () -> Unit) {
        adClickedListener = listener
    }

    override fun setAdShowListener(listener: () -> Unit) {
        adShowListener = listener
    }

    /**
     * Resets only the timer, the container reference and the click listener; views inside
     * viewGroup are not touched here.
     */
    override fun unbindViewGroup(viewGroup: ViewGroup) {
        cancelTimeoutTimer()
        v("DisplayAd: unbindViewGroup $instanceId:$staticId")
        container?.clear()
        adClickedListener = {}
    }

    override fun v(msg: String) = super<LogHelper>.v(msg)
    override fun w(msg: String?, error: Throwable?) = super<LogHelper>.w(msg, error)
    override fun e(throwable: Throwable?) = super<LogHelper>.e(throwable)
    override fun w(throwable: Throwable?) = super<LogHelper>.w(throwable)
}
