/*
 * Shows a FairBid banner for one placement inside a container supplied by the caller and reports
 * the outcome. bindViewGroup collapses the parent view, places the banner and starts a timeout
 * timer. The SDK callbacks onShow and onError cancel that timer, expand or collapse the parent and
 * send success or error analytics. Views are held only weakly, and one start time is shared across
 * these steps to log elapsed times.
 */
package ads

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.trackDisplayAdError
import app.analytics.trackDisplayAdSuccess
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
import com.daltanor.cortex.models.DisplayAd
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import app.util.TaggedLogger
import app.util.TimeUtils
import app.util.collapseHeight
import app.util.fadeInOrExpand
import com.daltanor.cortex.utils.getParentActivity as getActivity
import com.daltanor.cortex.utils.layoutSizePx as getLayoutSizePx
import app.util.getScreenSize
import com.daltanor.cortex.utils.isMainThread
import app.util.parseAspectRatioRes
import app.util.runOnMainThread as postToMain
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class FyberDisplayAd(
  override val instanceId: String,
  override val staticId: String,
  private val analyticsManager: AnalyticsManager,
) : BannerAdContract, DisplayAd, TaggedLogger {

  /**
   * Stays null until a show yields a positive measured size.
   */
  override var adSize: Size? = null

  /**
   * Weak references, so this ad does not keep the container or its parent alive after they are
   * discarded.
   */
  private var viewGroupRef: WeakReference<ViewGroup>? = null
  private var viewRef: WeakReference<View>? = null

  /**
   * Set when the timer starts and reset after each show; timeouts and logged durations are
   * measured from it, using 0 when unset.
   */
  private var timerStartMillis: Long? = null

  /**
   * Set by a successful bind; a bind into a container that already has children proceeds only when
   * this is set and the screen size has changed.
   */
  private var bound = false

  override val ready: Boolean = true

  private var onClickListener: () -> Unit = {}
  private var onShowListener: () -> Unit = {}

  private val measureOnShow: Boolean = true

  private val disposables: CompositeDisposable = CompositeDisposable()

  override val implementationName: String = "FyberFairbidDisplayAd"

  /**
   * Computes the banner size from the ad view's actual height and the configured aspect ratio.
   */
  private fun measureBannerSize(): Size? {
    val viewGroup = viewGroupRef?.get() ?: return null
    val resources = viewGroup.resources ?: return null
    val bannerView = viewGroup.children.firstOrNull() as? BannerAdView ?: return null

    val bannerHeight = bannerView.adHeight
    // Example: a ratio resource of width 32 and height 5 gives 6.4, so an ad height of 50 px
    // yields Size(320, 50); a height of 0 returns null.
    val aspectRatio = parseAspectRatioRes(resources, R.string.display_ad_banner_dimen_ratio).run {
      1f * width / height
    }

    return if (bannerHeight != 0) {
      Size((bannerHeight * 1f * aspectRatio).toInt(), bannerHeight)
    } else {
      null
    }
  }

  private fun cancelTimeoutTimer() {
    // Clearing rather than disposing keeps the composite usable for the next timer, and
    // startTimeoutTimer relies on it to leave only one pending timeout.
    disposables.clear()
  }

  private fun onTimeout(timeoutMillis: Long) {
    logDebug("DisplayAd: onTimeout: ${instanceId},${staticId} timeout manually triggered after $timeoutMillis ms")
    val timeoutLimit = timeoutMillis / 1000
    // The Rx timer emits on a background scheduler, so the error path, which touches views, is
    // posted to the main thread.
    postToMain { reportTimeout(timeoutLimit) }
  }

  private fun reportTimeout(timeoutLimit: Long) {
    // Example: firing after 15 200 ms gives 15 and "Timeout after 15s"; 16 000 ms or more gives
    // "15+s".
    onError(RequestTimeoutException("Timeout after ${if (timeoutLimit > 15) "15+" else "$timeoutLimit"}s"))
  }

  private fun startTimeoutTimer() {
    logDebug("DisplayAd: startTimeoutTimer: ${instanceId},${staticId} timer started")
    timerStartMillis = TimeUtils.now()
    disposables.clear()
    Single.timer(TIMEOUT_LIMIT, TimeUnit.SECONDS)
      .subscribe(::onTimerTick, Timber::w)
      .addTo(disposables)
  }

  private fun onTimerTick(tick: Long) {
    onTimeout(TimeUtils.now() - (timerStartMillis ?: 0))
  }

  override fun onLoad() {
    logDebug("DisplayAd: onLoad ${instanceId}:${staticId}")
  }

  override fun onRequestStart() {
    logDebug("DisplayAd: onRequestStart ${instanceId}:${staticId}")
  }

  override fun bindViewGroup(viewGroup: ViewGroup, parent: View) {
    logDebug("DisplayAd: bindViewGroup ${instanceId}:${staticId}")

    val activity = viewGroup.getActivity()
    if (activity == null) {
      logWarning("DisplayAd: bindViewGroup: Cannot bind to ViewGroup. Context is not Activity")
      return
    }

    // A container that already has children is reused only if this ad was bound before and the
    // screen size saved at binding differs from the current one; otherwise the call returns
    // without placing a banner.
    if (viewGroup.childCount != 0) {
      val realSize = viewGroup.context.getScreenSize()
      val oldSize = viewGroup.getTag(R.id.screen_size) as? Size
      logWarning("DisplayAd: bindViewGroup: viewGroup.childCount = ${viewGroup.childCount}, screen size changed from $oldSize to $realSize, ")
      if (bound && oldSize != realSize) {
        logWarning("DisplayAd: bindViewGroup: auto-unbinding...")
        unbindViewGroup(viewGroup)
      } else {
        logWarning(
          "DisplayAd: bindViewGroup: " +
            "the viewGroup(${viewGroup.hashCode()}) for this display ad already has ${viewGroup.childCount} children. " +
            "You should call unbindViewGroup using the original DisplayAd instance"
        )
        return
      }
    }

    // The parent stays collapsed until onShow expands it, so the slot stays hidden while the
    // banner loads.
    parent.clearAnimation()
    parent.collapseHeight()

    // The saved size is what a later bind compares against to detect a screen-size change.
    viewGroup.setTag(R.id.screen_size, viewGroup.context.getScreenSize())
    viewGroupRef = WeakReference(viewGroup)
    viewRef = WeakReference(parent)

    // Any banner already shown for this placement is destroyed before a new one is placed in this
    // container.
    Banner.destroy(staticId)
    Banner.show(
      staticId,
      BannerOptions().placeInContainer(viewGroup),
      activity,
    )
    bound = true
    startTimeoutTimer()

    logDebug("DisplayAd: bindViewGroup: ${instanceId},${staticId} childCount=${viewGroup.childCount} layoutSizePx=${viewGroup.getLayoutSizePx()} adSize=$adSize")
  }

  override fun onShow(impressionData: ImpressionData) {
    cancelTimeoutTimer()
    logDebug("DisplayAd: onShow ${instanceId}:${staticId} ")

    viewRef?.get()?.let { parent ->
      parent.clearAnimation()
      parent.fadeInOrExpand()
    }

    // A zero or negative measurement keeps the previous adSize.
    if (measureOnShow) {
      val size = measureBannerSize()
      if (size != null && size.width > 0 && size.height > 0) {
        adSize = size
      }
    }

    logInfo("DisplayAd: onShow adSize = $adSize isMainThread=${isMainThread()} took ${TimeUtils.now() - (timerStartMillis ?: 0)}ms")
    onShowListener.invoke()
    // Restarts the clock so a later onError log reports the time since the show.
    timerStartMillis = TimeUtils.now()
    analyticsManager.trackDisplayAdSuccess(staticId)
  }

  override fun onError(error: BannerError) {
    cancelTimeoutTimer()
    logError("DisplayAd: onError ${instanceId}:${staticId}, took ${TimeUtils.now() - (timerStartMillis ?: 0)}ms ${BannerErrorFormatter.format(error)}")

    viewRef?.get()?.let { parent ->
      parent.clearAnimation()
      parent.collapseHeight()
    }

    // Cancelled requests still collapse the parent but are not sent to analytics as errors.
    if (error.failure != RequestFailure.CANCELED) {
      analyticsManager.trackDisplayAdError(staticId, BannerErrorFormatter.format(error))
    }
  }

  protected fun finalize() {
    cancelTimeoutTimer()
  }

  override fun getLogTag(): String
    = "fyber_fairbid"

  override fun isHashTagged(): Boolean
    = false

  override fun unbindViewGroup(viewGroup: ViewGroup) {
    cancelTimeoutTimer()
    logDebug("DisplayAd: unbindViewGroup ${instanceId}:${staticId}")
    // Only the container reference and the click listener are dropped; the banner view stays in
    // the container and bound stays set, which lets a later bind after a screen-size change
    // proceed.
    viewGroupRef?.clear()

    onClickListener = {}
  }

  override fun onClick() {
    logInfo("DisplayAd: onClick ${instanceId},${staticId}")
    onClickListener()
  }

  override fun setAdClickedListener(listener: () -> Unit) {
    onClickListener = listener
  }

  override fun setAdShowListener(listener: () -> Unit) {
    onShowListener = listener
  }

  companion object {
    const val TIMEOUT_LIMIT = 15L
  }
}
