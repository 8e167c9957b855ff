/*
 * Hosts the discover tab. It observes an activity-scoped DiscoverViewModel, renders each content
 * emission through an Epoxy DiscoverController in a pull-to-refresh list, and turns navigation
 * actions from the view models into calls on the hosting MainActivity. It also runs carousel
 * auto-scrolling, a parallax banner that follows the list's scroll offset, batched tile impression
 * reports and D-pad focus movement between rows and tiles. Scrolls to a section or tile run as
 * chains of delayed posts on separate main-thread handlers, so each chain can be cleared without
 * touching the others. Views are looked up through rootView on every access, so onCreateView must
 * have run first.
 */
package com.daltanor.cortex.ui.discover

import android.view.View
import android.view.ViewParent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import logging.Logger2
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind as AppClickSource
import app.analytics.logBannerTapjoyTap
import app.analytics.logDisplayAdTap
import app.analytics.logLoginBannerImpression
import app.analytics.logBannerLoginTap
import app.analytics.logPersonalizedBannerTapjoyTap
import app.analytics.logTimedBannerTapjoyTap
import app.analytics.trackSwipeRefresh
import com.daltanor.cortex.ui.base.BaseFragment
import base.TabLoadingHost
import base.formatImageMetaInfo
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.errorprone.annotations.CanIgnoreReturnValue
import com.daltanor.cortex.models.DisplayAd
import com.daltanor.cortex.models.DisplayAdPlacementType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.tapjoy.TapjoyCategory
import com.daltanor.cortex.models.ui.DiscoverApp
import com.daltanor.cortex.models.ui.DiscoverContent
import com.daltanor.cortex.models.ui.DiscoverSection
import com.daltanor.cortex.models.ui.DiscoverTile
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.models.ui.StreamTile
import com.daltanor.cortex.models.ui.TapjoyCard
import com.daltanor.cortex.services.install.AppInstallingTrackerService
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel
import com.daltanor.cortex.utils.Insets
import com.daltanor.cortex.widget.AutoScroller
import com.daltanor.cortex.widget.CyclicAdapter
import com.daltanor.cortex.widget.ImageCacheChecker as FrescoUtils
import com.daltanor.cortex.widget.HeroCarousel
import com.daltanor.cortex.widget.InterceptTouchFrameLayout
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.util.addTo
import app.util.playAll as animatorSetOf
import app.util.applyDebugLogging
import app.library.createPulseAnimator
import app.util.fadeIn
import app.util.fadeOut
import app.util.getChildPositionOfDescendant as findAdapterPositionOf
import app.util.findFirstChild
import com.daltanor.cortex.utils.findFirstFocusable
import com.daltanor.cortex.utils.findFirstFocusableChild
import app.util.findFirstFullyVisiblePosition
import app.util.findNextMatchingChild as findNextChild
import app.util.findParentMatching
import app.util.findPreviousMatchingChild as findPreviousChild
import app.util.getDirectChildOf as findRowViewOf
import app.util.hasUsageStatsPermission
import app.util.hide
import app.util.isAncestorOf
import app.util.blocksDescendantFocus as isBlockingDescendants
import com.daltanor.cortex.utils.isCyclic
import app.util.isAppBarFullyExpanded as isFullyExpanded
import app.util.isRtlLocale
import app.util.isVisible
import app.util.AppLauncher.openLink
import app.util.AppLauncher.openPlayStoreListing as openStoreListing
import app.util.removeCallbacksToken
import app.util.scrollThenSnapToPosition
import app.util.setPaddingPx
import app.util.setScrollingLocked
import app.util.showToast
import app.util.setSequenceOrHide as setTextOrHide
import app.util.show
import app.util.smoothCenterScrollToPosition
import app.util.smoothSnapToPosition
import app.util.startForegroundCompat as startServiceCompat
import app.util.subListSafe
import app.launch.LaunchRequest
import com.daltanor.cortex.managers.Message
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.NetworkManager
import com.daltanor.cortex.managers.TapjoyManager
import app.zenledor.CortexTab
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.FocusTarget
import app.zenledor.KeyAction
import navigation.notifyTabContentLoaded
import app.ui.extensions.getDimensionDp
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import java.util.Random
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import timber.log.Timber
import com.daltanor.cortex.R

/**
 * Callback of the (position, view) shape that ignores both arguments.
 */
internal object NoOpViewAction : (Int, View?) -> Unit {
    override fun invoke(p1: Int, p2: View?) {}
}

/**
 * Wraps a scroll result callback: it logs whether the tile was found, and pulses the tile through
 * the fragment's indicateTileView only when pulsate is set and a view exists.
 */
internal class ScrollToSectionCallback(
    private val pulsate: Boolean,
    private val fragment: DiscoverFragment,
    private val callback: ((Int, View?) -> Unit)
) : (Int, View?) -> Unit {
    override fun invoke(position: Int, tileView: View?) {
        if (position == RecyclerView.NO_POSITION || tileView == null) {
            Logger2.i("scrollToSection: cannot find tile")
        } else {
            Logger2.i("scrollToSection: ${if (pulsate) "pulsate" else ""} tile")
            if (pulsate) {
                fragment.indicateTileView(tileView)
            }
        }
        // Reached in both branches, so the wrapped callback also receives NO_POSITION or a null
        // view when the tile was not found.
        callback.invoke(position, tileView)
    }
}

/**
 * Looks up the item view when run, not when created, so it sees the layout after any scroll that
 * happened in between. The view is null while that position has no bound view holder.
 */
class ScrollToTileRunnable(
    private val recyclerView: RecyclerView,
    private val tilePos: Int,
    private val callback: (Int, View?) -> Unit
) : Runnable {
    override fun run() {
        val tileView = recyclerView.findViewHolderForAdapterPosition(tilePos)?.itemView
        Logger2.log("scrollToTile: tilePos=$tilePos, tileView=$tileView")
        callback.invoke(tilePos, tileView)
    }
}

/**
 * Resolves the hosting activity's ViewModelStore at call time. requireActivity throws if the
 * fragment is not attached then.
 */
class ActivityViewModelStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}

/**
 * Returns the fragment it was built with on every call.
 */
class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

/**
 * Asks the producer for its owner on each call and returns that owner's ViewModelStore.
 */
class OwnerViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}

/**
 * Same behaviour as FragmentProducer: it always yields the wrapped fragment.
 */
class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}

/**
 * Same behaviour as OwnerViewModelStoreProducer.
 */
class OwnerViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerProducer()
        return owner.viewModelStore
    }
}

/**
 * True for RecyclerView and any subclass, Epoxy carousels included.
 */
internal object IsRecyclerViewPredicate : (View) -> Boolean {
    override fun invoke(view: View) = view is RecyclerView
}

/**
 * Matches a parent that is an Epoxy Carousel, which is how a horizontal row of the discover list
 * is recognised.
 */
internal object IsEpoxyModelParentCheck : (ViewParent) -> Boolean {
    override fun invoke(parent: ViewParent) = parent is Carousel
}

/**
 * Same test as IsEpoxyModelParentCheck.
 */
internal object IsEpoxyModelParent : (ViewParent) -> Boolean {
    override fun invoke(parent: ViewParent) = parent is Carousel
}

/**
 * Matches a parent view whose tag equals one of the strings in set. The comparison is by equality,
 * so a tag that is not a String never matches.
 */
internal class TagInSetPredicate(private val set: Set<String>) : (ViewParent) -> Boolean {
    // A missing tag is looked up as an empty string
    override fun invoke(parent: ViewParent) =
        ((parent as? View)?.tag ?: "") in set
}

class DiscoverFragment : BaseFragment(), DiscoverView, FocusTarget, FocusInterceptor {

    /**
     * Field-injected in onAttach before super.onAttach, so they are set before any later lifecycle
     * method runs.
     */
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var errorMessageManager: ErrorMessageManager
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Same object as rootView: the inflated layout root, cast in onCreateView.
     */
    private lateinit var refreshLayout: CortexRefreshLayout
    internal lateinit var rootView: View

    /**
     * Four main-thread handlers, so each kind of delayed work can be cleared on its own. handler
     * carries the connectivity check, the auto-scroll decision and the scroll result reads; the
     * other three carry center-on-focus scrolls, section retries and tile retries.
     */
    private lateinit var handler: Handler
    private lateinit var scrollToCenterHandler: Handler
    private lateinit var scrollToSectionHandler: Handler
    private lateinit var scrollToTileHandler: Handler

    /**
     * Current crossfade between the list and the empty-state layout. It is cancelled before a new
     * crossfade starts and in onDestroyView.
     */
    private var visibilityAnimator: Animator? = null
    /**
     * Pulse animation over a tile's timer and badge views. A later indicateTileView call that
     * finds such views replaces it.
     */
    private var bannerAnimator: Animator? = null

    /**
     * Never reassigned, so isAutoScrollEnabled returns true and the early returns in
     * enableAutoScrollable and disableAutoScrollable are not taken.
     */
    private val autoScrollEnabled: Boolean = true
    /**
     * True while scrollToSection moves the list. Scroll callbacks then leave the parallax banner
     * at its reset position.
     */
    private var parallaxSuspended: Boolean = false
    /**
     * Constant value returned by hasFocus.
     */
    private val backPressHandled: Boolean = true

    /**
     * Scoped to the activity's ViewModelStore, so it outlives this fragment's view and is the same
     * instance for any caller in the activity that asks for this class. The other two view models
     * are scoped to this fragment.
     */
    private val discoverViewModel: DiscoverViewModel by activityViewModels { viewModelFactory }
    private val gameLauncherViewModel: GameLauncherViewModel by viewModels { viewModelFactory }
    private val remoteImageMetaViewModel: RemoteImageMetaViewModel by viewModels { viewModelFactory }

    /**
     * Each getter calls findViewById on rootView on every access. Before onCreateView assigns
     * rootView, the lateinit read throws.
     */
    private val imageMetaInfoView: TextView get() = rootView.findViewById(R.id.tv_image_meta_info)
    private val emptyMessageLayout: ViewGroup get() = rootView.findViewById(R.id.layout_empty_msg)
    private val progressBar: ProgressBar get() = rootView.findViewById(R.id.progressbar_loading)

    private val touchInterceptor: InterceptTouchFrameLayout
        get() = rootView.findViewById(R.id.touch_interceptor)

    private val discoverRecyclerView: EpoxyRecyclerView
        get() = rootView.findViewById(R.id.rv_discover_list)

    /**
     * Built on first access, which is the onRestoreInstanceState call in onCreateView.
     * setFilterDuplicates makes Epoxy drop any model whose id repeats an earlier one.
     */
    private val discoverController: DiscoverController by lazy {
        DiscoverController(requireContext(), this).apply {
            applyDebugLogging(requireContext())
            setFilterDuplicates(true)
        }
    }

    /**
     * Holds the image-prefetch subscriptions started in handleViewData.
     */
    private val disposables = CompositeDisposable()
    /**
     * One instance acts both as the list's scroll listener and as an extra AutoScroller in
     * setChildrenAutoScroll.
     */
    private val scrollListener: AutoScrollListener = AutoScrollListener()

    /**
     * visibleTiles collects tiles by id between impression reports, so a tile seen several times
     * in one window is reported once. This handler runs the delayed report.
     */
    private val tileVisibilityHandler: Handler = Handler(Looper.getMainLooper())
    private val visibleTiles = mutableMapOf<String, DiscoverTile>()

    /**
     * Always the featured tab index.
     */
    override val currentIndex: Int
        get() = CortexTab.FEATURED_INDEX

    override fun hasFocus(): Boolean = backPressHandled

    fun isAutoScrollEnabled(): Boolean = autoScrollEnabled

    /**
     * The main tab bar sits at the bottom of the screen in portrait and at its side in landscape.
     */
    private fun isNavBarAtBottom(): Boolean = !isLandscape

    private fun isNavBarAtSide(): Boolean = isLandscape

    /**
     * False when the activity is not a MainActivity or has no app bar: the null-safe chain then
     * ends in null, and only true passes the comparison.
     */
    fun isAppBarExpanded(): Boolean {
        return (activity as? MainActivity)?.getAppBarLayout()?.isFullyExpanded() == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // First access to the lazy controller. Its state is restored before the layout exists and
        // before any sections are set.
        discoverController.onRestoreInstanceState(savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_discover, container, false)
        rootView = view

        // The layout root must be a CortexRefreshLayout; otherwise this cast throws
        // ClassCastException.
        refreshLayout = view as CortexRefreshLayout

        // Handlers
        handler = Handler(Looper.getMainLooper())
        scrollToCenterHandler = Handler(Looper.getMainLooper())
        scrollToSectionHandler = Handler(Looper.getMainLooper())
        scrollToTileHandler = Handler(Looper.getMainLooper())

        return view
    }

    override fun onDestroyView() {
        // The list is cleared, removeCallbacksToken is called on all five handlers and both
        // animators are cancelled, all before super.onDestroyView while rootView still reaches the
        // views.
        discoverRecyclerView.clear()
        handler.removeCallbacksToken()
        bannerAnimator?.cancel()
        visibilityAnimator?.cancel()

        tileVisibilityHandler.removeCallbacksToken()
        scrollToCenterHandler.removeCallbacksToken()
        scrollToSectionHandler.removeCallbacksToken()
        scrollToTileHandler.removeCallbacksToken()

        super.onDestroyView()
        // Clearing ends any image prefetch still in flight, so its callback cannot open a dialog
        // after the view is destroyed.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Ends the host's tab loading indicator and stops the attached carousels, so neither keeps
        // going while the fragment is paused.
        endTabLoading()
        disableAutoScrollable()
        Timber.i("onPause: ")
    }

    override fun onResume() {
        super.onResume()
        enableAutoScrollable()
        Timber.i("onResume: ")
        // Re-arms the connectivity check on every resume. It fires 2000 ms later unless its
        // handler is cleared first.
        scheduleDeferredAction()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        discoverController.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        Timber.i("onStart: ")
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop: ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers the activity-scoped view model as an observer of this fragment's lifecycle.
        lifecycle.addObserver(discoverViewModel)

        // Setup pull-to-refresh
        refreshLayout.setOnRefreshListener { onPullToRefresh() }

        // Setup discover content
        discoverRecyclerView.setController(discoverController)

        // Start in the placeholder state
        showEmpty()

        // Setup scroll-distance to parallax banner
        discoverRecyclerView.addOnScrollListener(scrollListener)

        // Setup touch interceptor
        setupTouchInterceptor()

        // Observers are registered after the controller is set on the list, because
        // onDiscoverResource renders through that controller.
        observeViewModels()
    }

    private fun setupTouchInterceptor() {
        // Every touch restarts auto-scroll for the listener and for rows that are already active.
        // Returning false from both callbacks leaves the touch event to the children as usual.
        touchInterceptor.interceptTouchEventListener = object : InterceptTouchFrameLayout.TouchEventListener {
            override fun onTouch(view: InterceptTouchFrameLayout, event: MotionEvent): Boolean {
                setChildrenAutoScroll(true)
                return false
            }

            override fun onInterceptTouch(
                view: InterceptTouchFrameLayout,
                event: MotionEvent,
                isScrolling: Boolean
            ): Boolean {
                return false
            }
        }
    }

    private fun observeViewModels() {
        // A tap on the image meta overlay hides it. Every observer below uses viewLifecycleOwner,
        // so it is removed with the view and added again for a new view.
        imageMetaInfoView.setOnClickListener(this@DiscoverFragment::onImageMetaClicked)

        remoteImageMetaViewModel.run {
            images.observe(viewLifecycleOwner, Observer { resource -> updateImageMetaInfo(resource) })
        }

        discoverViewModel.run {
            contentLiveData.observe(viewLifecycleOwner, Observer { onDiscoverResource(it) })
            // The install progress map goes straight to the controller, and the loading flag
            // toggles the host's tab loading indicator.
            progressLiveData.observe(viewLifecycleOwner, Observer { onAppsInstallingChanged(it) })
            loadingLiveData.observe(viewLifecycleOwner, Observer { onLoadingChanged(it) })

            navigationEvents.observe(viewLifecycleOwner, Observer { handleViewEvent(it) })
        }

        // Forward Events
        gameLauncherViewModel.run {
            // Only LaunchRequest destinations from the launcher view model are acted on.
            navigationEvents.observe(viewLifecycleOwner, Observer { handleInstallEvent(it) })
        }
    }

    private fun handleViewEvent(viewData: BaseViewModel.NavigationDestination?) {
        // Events can arrive while the fragment is detached. The branches below call
        // requireActivity and requireContext, which would throw in that state.
        if (!isAdded) return

        when (viewData) {
            is OOBEPage -> {
                (activity as? MainActivity)?.openOobe(viewData)
            }

            is DiscoverAction -> {
                handleViewData(viewData)
            }

            else -> {
                Timber.w("Unknown target $viewData")
            }
        }
    }

    private fun handleViewData(viewData: DiscoverAction) {
        // Every action ends the tab loading indicator first, including the one beginTabLoading
        // shows after an offerwall card tap.
        endTabLoading()
        // An action coming from a hero section stops auto-scroll for every AutoScroller, not only
        // for rows in this list.
        if ((viewData as? DiscoverAction.SectionedAction)?.section?.sectionType == SectionType.HERO) {
            // Disable carousel auto-scroll globally
            disableGlobalAutoScrollable()
        }

        if (viewData is DiscoverAction.RefreshAction) {
            openGameLauncher()
        } else if (viewData is DiscoverAction.DismissAction) {
            (activity as? MainActivity)?.showGainMoreXpDialog()
        }
        // Tapjoy Actions
        else if (viewData is DiscoverAction.TapjoyOfferwallError) {
            (activity as? MainActivity)?.showOfferwallError()
        } else if (viewData is DiscoverAction.TapjoyOfferwallContent) {
            // The offerwall content is shown on top of the hosting activity.
            viewData.offerwall.showContent(requireActivity())
        } else if (viewData is DiscoverAction.WalletError) {
            // showDialog chooses between an error dialog, with fixed title and subtitle strings,
            // and a toast that carries only the message.
            if (viewData.showDialog) {
                (activity as? MainActivity)?.showErrorDialog(
                    getString(R.string.error_wallet_title),
                    getString(R.string.error_wallet_subtitle),
                    viewData.message
                )
            } else {
                showToast(viewData.message, true)
            }
        } else if (viewData is DiscoverAction.ImagePopup) {
            // The image dialog opens once the prefetch completes, whether it succeeded or failed.
            // An error from the stream itself is only logged, and no dialog opens.
            val disposable = FrescoUtils.prefetchImage(viewData.imageUrl).subscribe({ success ->
                onImagePrefetched(viewData, success)
            }, Timber::e)
            disposable.addTo(disposables)
        } else if (viewData is DiscoverAction.DeeplinkNavigation) {
            (activity as? MainActivity)?.openDeepLink(viewData.deeplink)
        } else if (viewData is DiscoverAction.OpenScreen) {
            (activity as? MainActivity)?.openScreen(viewData.target)
        } else if (viewData is DiscoverAction.WebBrowser) {
            openLink(requireContext(), viewData.url)
        } else if (viewData is DiscoverAction.WebBrowserRedirectToPlayStore) {
            val app = viewData.app
            val section = viewData.section
            val launchMeta = viewData.meta
            // If the download already started, only the app details screen opens. Otherwise
            // install tracking starts as a foreground service with the launch meta, the details
            // screen opens, and then the URL opens.
            if (viewData.hasDownloadStarted) {
                openAppFromSection(app, section, viewData.isContinueFromP2PGameTutorial)
            } else {
                val context = requireContext()
                context.startServiceCompat(AppInstallingTrackerService.newIntent(requireContext(), launchMeta))
                openAppFromSection(app, section, viewData.isContinueFromP2PGameTutorial)
                openLink(requireContext(), viewData.url)
            }
        } else if (viewData is DiscoverAction.ShowAppInfo) {
            (activity as? MainActivity)?.showAppInfo(viewData.app)
        } else if (viewData is DiscoverAction.GooglePlayStore) {
            val app = viewData.app
            val section = viewData.section
            val launchMeta = viewData.meta
            // Same flow as the browser branch above, except that the last step opens the store
            // listing for the package with its category and campaign id.
            if (viewData.hasDownloadStarted) {
                openAppFromSection(app, section, viewData.isContinueFromP2PGameTutorial)
            } else {
                val context = requireContext()
                context.startServiceCompat(AppInstallingTrackerService.newIntent(requireContext(), launchMeta))
                openAppFromSection(app, section, viewData.isContinueFromP2PGameTutorial)
                openStoreListing(app.packageName, app.category, app.campaignId, requireContext())
            }
        } else if (viewData is DiscoverAction.LaunchInstalledGame) {
            // Installed games are handed to the launcher view model instead of being opened here.
            gameLauncherViewModel.playInstalledGame(viewData.meta)
        } else if (viewData is DiscoverAction.ShowPromotion) {
            (activity as? MainActivity)?.showPromotion(viewData.id, viewData.source)
        } else if (viewData is DiscoverAction.ShowDebugToast) {
            debugToast(viewData.message, true)
        } else if (viewData is DiscoverAction.NexplayLaunchConfirmDialog) {
            (activity as? MainActivity)?.showNexplayLaunchConfirm(viewData.streamId)
        } else if (viewData is DiscoverAction.TapjoyCurrencySale) {
            (activity as? MainActivity)?.showTapjoyCurrencySaleDialog(viewData.bannerUrl, viewData.endTime, viewData.placementName, viewData.campaignUuid)
        } else if (viewData is DiscoverAction.RequestP2PPermission) {
            (activity as? MainActivity)?.showP2pPermissionRequest(viewData.requestMode, viewData.meta)
        } else if (viewData is DiscoverAction.RetryAction) {
            // Opted in to Tapjoy, but a user who is neither signed in nor a verified guest may not open the offerwall: the login prompt.
            (activity as? MainActivity)?.showOfferwallLoginDialog()
        }
    }

    private fun onImagePrefetched(viewData: DiscoverAction.ImagePopup, success: Boolean) {
        Timber.d("Prefetch ${viewData.imageUrl} with result: ${if (!success) "failed" else "success"}")
        (activity as? MainActivity)?.showImageDialog(
            viewData.imageUrl,
            viewData.title,
            viewData.description,
            viewData.deepLink
        )
    }

    private fun handleInstallEvent(viewData: BaseViewModel.NavigationDestination?) {
        if (!isAdded) return

        // Only LaunchRequest is handled. Any other destination, null included, falls through the
        // when with no effect.
        when (viewData) {
            is LaunchRequest -> {
                (activity as? MainActivity)?.handleNavigation(viewData)
            }
        }
    }

    private fun openGameLauncher() {
        (activity as? MainActivity)?.openGameLauncher()
    }

    /**
     * Hides or shows the host's tab loading indicator under the same caller tag. Nothing happens
     * when the activity is not a TabLoadingHost.
     */
    private fun endTabLoading() {
        (activity as? TabLoadingHost)?.hideTabLoading("DiscoverFragment")
    }

    private fun beginTabLoading() {
        (activity as? TabLoadingHost)?.showTabLoading("DiscoverFragment")
    }

    /**
     * Of the bounds given by the host, only the bottom edge is used, as bottom padding for the
     * list.
     */
    override fun setBounds(rectPx: Rect) {
        updateInset(rectPx)
    }

    private fun onDiscoverResource(resource: Resource<DiscoverContent>) {
        val status = resource.status
        val data = resource.data
        // The error message is looked up only when the resource carries a throwable. Otherwise
        // error stays null, and the status-2 branch only hides the progress bar.
        val error = resource.throwable?.let { errorMessageManager.getMessage(it) }

        Timber.i("layoutContent: ${resource.description} layoutContent=${data != null}")

        // Every emission ends the pull-to-refresh spinner and re-checks whether the refresh
        // gesture is allowed, since a status of 0 disables it.
        refreshLayout.isRefreshing = false

        scrollListener.updateRefreshEnabled()

        // Status values other than -1, 0, 1 and 2 fall through with no change.
        when (status) {
            -1 -> {
                // Shows the list with the controller's placeholder models.
                showDefaultState()
                showEmpty()
            }
            0 -> {
                showDefaultState()
                // Fades the progress bar in. When that fade ends, the pull-to-refresh spinner is
                // turned off again.
                showProgressBar(onEnd = Runnable { stopRefreshing() })
                // Existing data stays on screen during a reload. Only an emission with no data
                // switches to the placeholder.
                if (resource.data == null) {
                    showEmpty()
                }
            }
            1 -> {
                showDefaultState()
                // Tells the host that this tab has loaded, before the new sections are rendered.
                notifyTabContentLoaded(this)

                data?.run { renderFeatureList(this) }

                hideProgressBar()
            }
            2 -> {
                hideProgressBar()
                // The list and placeholder are left as they are. handleLoadError chooses between a
                // toast and the empty-state layout.
                error?.let { handleLoadError(it) }
            }
        }
    }

    private fun stopRefreshing() {
        refreshLayout.isRefreshing = false
    }

    private fun handleLoadError(error: Message) {
        Timber.w("onLoadDataError: ${error.descriptionText}")
        // Errors marked temporary are only logged.
        if (error.isTemporary) {
            Timber.w("onLoadDataError: error skipped")
            return
        }

        // While real sections are showing, the error is a toast over the kept content. With a
        // placeholder or no sections, the empty-state layout replaces the list and offers a
        // refresh button.
        if (!discoverController.hasPlaceholderSection && discoverController.sections.isNotEmpty()) {
            Timber.i("onLoadDataError: toast")
            showToast(error.descriptionText, true)
        } else {
            Timber.i("onLoadDataError: showEmptyState")
            showEmptyState(message = error.descriptionText)
        }
    }

    private fun onPullToRefresh() {
        Timber.i("setOnRefreshListener: refresh ${refreshLayout.isRefreshing}")
        // The spinner is set here explicitly, and the next resource emission turns it off.
        refreshLayout.isRefreshing = true
        discoverViewModel.onRefresh()

        analyticsManager.trackSwipeRefresh()
    }

    /**
     * Posted on the general handler, which onDestroyView clears through removeCallbacksToken. It
     * runs once per call, 2000 ms later by default, and can show the offline dialog only when the
     * activity is a MainActivity.
     */
    private fun scheduleDeferredAction(delayMs: Long = 2000L) {
        handler.postDelayed({
            if (!networkManager.isConnected()) {
                (activity as? MainActivity)?.showOfflineMessageDialog()
            }
        }, delayMs)
    }

    /**
     * Fades alpha to 0 over duration (750 ms by default), then hides the bar and runs onEnd.
     * clearAnimation first removes any view Animation still attached.
     */
    internal fun hideProgressBar(duration: Long = 750L, onEnd: Runnable? = null) {
        Timber.i("hideProgressBar:")
        progressBar.clearAnimation()
        progressBar.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction(
                Runnable {
                    onProgressHideEnd(onEnd)
                }
            )
    }

    /**
     * The start action shows the bar at alpha 0, so the fade always goes from transparent to
     * opaque, even from a hidden state. onEnd runs after the fade-in.
     */
    internal fun showProgressBar(duration: Long = 750L, onEnd: Runnable? = null) {
        Timber.i("showProgressBar:")
        progressBar.clearAnimation()
        progressBar.animate()
            .alpha(1.0f)
            .setDuration(duration)
            .withStartAction(
                Runnable {
                    onProgressShowStart()
                }
            )
            .withEndAction(Runnable { onEnd?.run() })
    }

    private fun onProgressShowStart() {
        progressBar.show()
        progressBar.alpha = 0f
    }

    private fun onProgressHideEnd(onEnd: Runnable?) {
        progressBar.hide()
        onEnd?.run()
    }

    /**
     * Brings the list back in place of the empty-state layout.
     */
    private fun showDefaultState() {
        Timber.i("showDefaultState:")
        crossfadeViews(discoverRecyclerView, from = emptyMessageLayout)
    }

    /**
     * The defaults give the app icon, a refresh label and a button that asks the view model to
     * refresh. A null iconRes hides the icon.
     */
    private fun showEmptyState(
        iconRes: Int? = R.drawable.ic_cortex_icon_solo,
        message: String?,
        actionText: String = getString(R.string.refresh),
        onClickListener: View.OnClickListener = View.OnClickListener { discoverViewModel.onRefresh() }
    ) {
        val iv = emptyMessageLayout.findViewById<ImageView>(R.id.iv_message_big_icon)
        if (iconRes != null) {
            iv.setImageResource(iconRes)
            iv.show()
        } else {
            iv.hide()
        }
        emptyMessageLayout.findViewById<TextView>(R.id.tv_message_text).text = message
        val button = emptyMessageLayout.findViewById<Button>(R.id.btn_message_action)
        button.text = actionText
        button.setOnClickListener(onClickListener)
        crossfadeViews(emptyMessageLayout, from = discoverRecyclerView)
    }

    /**
     * Locks list scrolling and switches the controller to its placeholder models. The empty-state
     * layout is not touched.
     */
    override fun showEmpty() {
        Timber.i("renderEmpty:")
        discoverRecyclerView.setScrollingLocked(true)
        discoverController.setPlaceholderState()
    }

    /** Leaves the state [showEmpty] set: the current content is shown again. */
    override fun hideEmpty() {
        discoverViewModel.contentLiveData.value?.data?.let { renderFeatureList(it) }
    }

    internal fun renderFeatureList(content: DiscoverContent) {
        Timber.e("renderFeatureList: hasPendingModelBuild=${discoverController.hasPendingModelBuild()}")
        // The image meta view model gets the same content, which feeds the overlay observed in
        // observeViewModels.
        remoteImageMetaViewModel.submitDiscoverContent(content)
        discoverRecyclerView.setScrollingLocked(false)
        // Seeded from this fragment's hash code, so every render by the same instance gives the
        // controller the same seed. For example, a hash code of -42 gives seed 42.
        discoverController.shuffleRandom = Random(abs(hashCode()).toLong())
        discoverController.sections = content.sectionList
        // After 500 ms, auto-scroll is turned on if this fragment is the activity's current tab
        // and is resumed, and off otherwise. The check covers the rows attached at that moment.
        handler.postDelayed({
            if (isCurrentTab() && isResumed) {
                enableAutoScrollable()
            } else {
                disableAutoScrollable()
            }
        }, 500L)
    }

    /**
     * False when the activity is not a MainActivity.
     */
    private fun isCurrentTab(): Boolean {
        return (activity as? MainActivity)?.getCurrentFragment() == this
    }

    private fun crossfadeViews(to: View, from: View) {
        // If the source is already gone and the target is visible, the target's alpha is set to 1
        // and nothing animates. Otherwise both fades run as one animator set, kept so the next
        // call can cancel it.
        visibilityAnimator?.cancel()
        if (from.visibility == View.GONE && to.isVisible) {
            to.alpha = 1.0f
            return
        }

        val animatorSet = animatorSetOf(from.fadeOut(), to.fadeIn())
        animatorSet.start()
        visibilityAnimator = animatorSet
    }

    private fun updateInset(rectPx: Rect? = null) {
        Timber.i("updateInset: rectPx=$rectPx")
        // With no rect, falls back to the activity's saved banner rect; with neither, only the
        // dimension value is used. Example: a dimension of 16 and a rect bottom of 50 give a
        // bottom padding of 66.
        val bottomPad = rectPx ?: (activity as? MainActivity)?.persistBannerRect
        val bottomPadPx = resources.getDimensionDp(R.dimen.main_nav_bottom_pad_hack) + (bottomPad?.bottom ?: 0)
        discoverRecyclerView.setPaddingPx(bottom = bottomPadPx.toFloat())
    }

    /**
     * Re-arms the connectivity check and turns auto-scroll back on. The inset is recomputed from
     * the activity's saved banner rect, since no rect is passed.
     */
    override fun dismiss() {
        Timber.i("onTabResume")
        scheduleDeferredAction()
        enableAutoScrollable()
        updateInset()
    }

    override fun show() {
        Timber.i("onTabUnselected: ")
        disableAutoScrollable()
    }

    override fun reset() {
        Timber.i("onTabSelected: ${DiscoverFragment::class.java.simpleName} pos=$currentIndex")
        val resource = discoverViewModel.contentLiveData.value
        // Refreshes unless the last status is 0 or 1. No refresh happens when no resource has
        // arrived yet, because value is then null.
        if (resource != null && resource.status != 0 && resource.status != 1) {
            discoverViewModel.onRefresh()
        }
        enableAutoScrollable()

        // Set the component padding
        updateInset()
    }

    private fun onAppsInstallingChanged(map: Map<String, Float>) {
        discoverController.appsInstallingMap = map
    }

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            beginTabLoading()
        } else {
            endTabLoading()
        }
    }

    override fun refresh() {
        discoverViewModel.forceRefresh()
    }

    override fun showTiles(visibleTiles: List<DiscoverTile>) {
        try {
            // count is the map size before merging, so an input that adds no new id leaves the
            // pending report time unchanged.
            val count = this.visibleTiles.size
            visibleTiles.forEach { this@DiscoverFragment.visibleTiles[it.id] = it }
            // Nothing is scheduled while no tiles have been collected.
            if (this.visibleTiles.isEmpty()) return
            // A new id restarts the timer, so the report fires 2000 ms (the smaller of 5000 and
            // 2000) after the last new tile. Example: 3 pending tiles plus an input of 2 known ids
            // and 1 new one give size 4, so the timer restarts; an input of only the 3 known ids
            // does not restart it.
            if (count != this.visibleTiles.size) {
                tileVisibilityHandler.removeCallbacksToken()
                tileVisibilityHandler.postDelayed({
                    reportVisibleTiles()
                }, min(5000L, 2000L))
            }
        } catch (e: Throwable) {
            // Errors are logged, and the tiles already merged stay in the batch.
            Timber.w(e)
        }
    }

    private fun reportVisibleTiles() {
        // The batch is copied, reported and then cleared, so a tile seen again later is counted in
        // a new report.
        val tiles = visibleTiles.values.toList()
        Timber.i("onDiscoverTilesVisible: ${tiles.map { it.id }}. size=${visibleTiles.size}")
        discoverViewModel.onDiscoverTilesImpression(requireContext(), tiles)
        visibleTiles.clear()
    }

    /**
     * Finds the row by its analytics key tag, then the first child whose String tag equals
     * packageName or starts with packageName followed by an underscore. For example, "com.a"
     * matches the tags "com.a" and "com.a_2" but not "com.ab". Returns null when the row is not
     * attached or is not a ViewGroup.
     */
    fun findTileView(packageName: String, sectionAnalyticsKey: String): View? {
        val section = findSectionView(sectionAnalyticsKey) as? ViewGroup ?: return null

        return section.children.first { child ->
            val tag = child.tag as? String
            tag != null && (tag == packageName || tag.startsWith("${packageName}_"))
        }
    }

    fun findSectionView(analyticsKey: String): View? {
        // Rows carry their section's analytics key as their tag, so only views that are currently
        // attached can be found.
        return discoverRecyclerView.findViewWithTag(analyticsKey)
    }

    fun scrollToTop() {
        // Also expands the app bar.
        discoverRecyclerView.smoothScrollToPosition(0)
        (activity as? MainActivity)?.expandAppBar()
    }

    /**
     * retries is the number of extra attempts: with retries = 2 there are up to three tries. Each
     * retry is posted delayMs after a failed lookup, with the count reduced by one.
     */
    @Suppress("LongParameterList")
    fun scrollToSection(
        analyticsKey: String,
        tileId: String? = null,
        sectionOnly: Boolean = false,
        offset: Int = 0,
        pulsate: Boolean = false,
        retries: Int = 0,
        delayMs: Long = 500L,
        onResult: (rowPos: Int, sectionView: View?) -> Unit = { _, _ -> }
    ) {
        // If this is a non-retry call then clear previous retries
        if (retries == 0) {
            Timber.i("scrollToSection: clear existing scrolling retries")
            scrollToSectionHandler.removeCallbacksToken()
            scrollToTileHandler.removeCallbacksToken()
        }

        Timber.i("scrollToSection: $analyticsKey > $tileId")
        // Parallax is suspended while the code moves the list, and is resumed as soon as the
        // lookup reports back.
        setParallaxSuspended(true)

        scrollToSectionByKey(analyticsKey) { sectionPos, sectionView, section ->

            setParallaxSuspended(false)
            Timber.i("scrollToSection: $sectionPos $sectionView")
            // The lookup fails when the section is not in the controller, has no carousel
            // position, or its row view was still not bound after the 500 ms wait.
            if (sectionPos == -1 || sectionView == null || section == null) {
                Timber.w("scrollToSection: cannot find $analyticsKey pos/section/view")

                // Retry using a delay
                if (retries >= 1) {
                    scrollToSectionHandler.postDelayed({
                        Timber.w("scrollToSection: Going to retry to scroll to $analyticsKey...")
                        scrollToSection(
                            analyticsKey,
                            tileId,
                            sectionOnly,
                            offset,
                            pulsate,
                            retries - 1,
                            delayMs,
                            onResult
                        )
                    }, delayMs)
                } else {
                    // With no retries left, the caller receives -1 and a null view.
                    onResult.invoke(sectionPos, sectionView)
                }
            } else if (tileId == null && !sectionOnly) {
                // Section-level result, used when no tile is named and sectionOnly is false.
                Timber.i("scrollToSection: ${if (pulsate) "pulsate" else ""} sectionView")

                // Use offset
                if (offset != 0) {
                    // offset is applied on top of the centering scroll, and the pulse waits 500 ms
                    // after that extra scroll.
                    discoverRecyclerView.scrollBy(0, offset)

                    handler.postDelayed({
                        if (pulsate) {
                            indicateSectionView(sectionView)
                        }
                    }, 500L)
                } else if (pulsate) {
                    indicateSectionView(sectionView)
                }

                onResult.invoke(sectionPos, sectionView)
            } else {
                // Tile path, taken when a tileId is given or sectionOnly is true. When tileId is
                // null, the section's first tile is used. The tile lookup gets the same retry
                // count and delay.
                Timber.i("scrollToSection: scrollToTile 1")
                scrollToTileInSection(
                    sectionView,
                    tileId ?: section.tiles.first().id,
                    section,
                    retryCount = retries,
                    retryDelayMs = delayMs
                ) { tilePos, tileView ->
                    if (pulsate && tileView != null) {
                        indicateTileView(tileView)
                    }
                    onResult.invoke(tilePos, tileView)
                }
            }
        }
    }

    /**
     * Scrolls to the row of the section with [analyticsKey] and reports its position, row view and section
     * after [delay].
     */
    private fun scrollToSectionByKey(
        analyticsKey: String,
        delay: Long = 500L,
        onResult: (pos: Int, sectionView: View?, section: DiscoverSection?) -> Unit
    ) {
        Timber.i("scrollToSection: analyticsKey=$analyticsKey")
        // Takes the first section whose analyticsKey equals the key. When none exists, -1 and
        // nulls are reported at once, without any delay.
        val section = discoverController.sections.find { it.analyticsKey == analyticsKey }
        if (section == null) {
            Timber.w("scrollToSection: cannot find $analyticsKey row")
            onResult(-1, null, null)
        } else {
            // Position of the section's carousel model in the adapter, or -1 when the controller
            // has none.
            val sectionPos = discoverController.getAdapterPosition(section, DiscoverItemType.Carousel)

            if (sectionPos == -1) {
                Timber.w("scrollToSection: cannot find $analyticsKey pos")
                onResult(-1, null, null)
            } else {
                Timber.i("scrollToSection: sectionPos = $sectionPos")
                discoverRecyclerView.smoothCenterScrollToPosition(sectionPos)

                // Once the smooth scroll has had delay ms, the row's view holder is read. A null
                // view here makes scrollToSection retry.
                handler.postDelayed({
                    val sectionView = discoverRecyclerView.findViewHolderForAdapterPosition(sectionPos)?.itemView
                    onResult(sectionPos, sectionView, section)
                }, delay)
            }
        }
    }

    /**
     * Scrolls the RecyclerView inside [sectionView] to the tile with id [appPackage].
     */
    private fun scrollToTileInSection(
        sectionView: View,
        appPackage: String,
        section: DiscoverSection,
        delay: Long = 500L,
        retryCount: Int = 0,
        retryDelayMs: Long = 500L,
        onResult: (pos: Int, tileView: View?) -> Unit
    ) {
        Timber.w("scrollToTile: sectionView=$sectionView, tileId=$appPackage")
        if (sectionView !is ViewGroup) {
            onResult(-1, null)
            Timber.w("scrollToTile: sectionView $sectionView is not a viewGroup")
            return
        }

        // sectionView may be the RecyclerView itself or a group that contains one. findFirstChild
        // supplies the first matching descendant.
        val recyclerView =
                (if (sectionView is RecyclerView) sectionView else sectionView.findFirstChild { it is RecyclerView }) as? RecyclerView
                        ?: run {
                            Timber.w("scrollToTile: sectionView has no RecyclerView as decendent ")
                            onResult(-1, null)
                            return
                        }

        // Determine the tile position within a section
        val adapter = recyclerView.adapter

        // indexOfFirst gives the tile's index within the section, or -1 when no tile has that id.
        var actualTilePos = section.tiles.indexOfFirst { it.id == appPackage }
        val isCyclicAdapter = adapter is CyclicAdapter
        // A cyclic adapter repeats the section every actualItemCount positions, so the index is
        // moved into the cycle that holds the first visible item. Example: 5 tiles and a first
        // visible position of 12 give offsetPos 10, so tile index 3 maps to adapter position 13.
        if (isCyclicAdapter) {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            val actualItemCount = (adapter as CyclicAdapter).actualItemCount
            val currentPos = layoutManager?.findFirstVisibleItemPosition() ?: 0
            // A first visible position of 0, which also covers a missing layout manager, is
            // treated like a missing tile and goes to the retry path.
            if (currentPos == 0) {
                Timber.w("scrollToTile: cannot calculate offset in CyclicAdapter")
                actualTilePos = -1
            } else if (actualItemCount != 0) {
                // Shift the tile position into the current cycle of the adapter
                val offsetPos = (currentPos / actualItemCount) * actualItemCount
                Timber.i("scrollToTile: currentPos=$currentPos, actualItemCount=$actualItemCount offsetPos=$offsetPos")
                actualTilePos += offsetPos
            } else {
                Timber.w("scrollToTile: Cannot determine pos of tile in a CyclicAdapter. actualItemCount is 0")
                actualTilePos = -1
            }
        }

        Timber.i("scrollToTile: actualTilePos = $actualTilePos")
        if (actualTilePos == -1) {
            // Retry after a delay while retries remain
            if (retryCount >= 1) {
                // Each retry re-runs the whole lookup on the tile handler with one fewer retry.
                scrollToTileHandler.postDelayed({
                    scrollToTileInSection(
                        sectionView,
                        appPackage,
                        section,
                        delay,
                        retryCount - 1,
                        retryDelayMs,
                        onResult
                    )
                }, retryDelayMs)
            } else {
                onResult(-1, null)
            }
            return
        }

        // Hero rows with the nav bar at the side snap to the tile, with direction 1 in
        // right-to-left locales and -1 otherwise. Other rows scroll to the item before the tile in
        // non-cyclic adapters, never below 0: tile 4 scrolls to 3 and tile 0 to 0, while in a
        // cyclic adapter tile 13 scrolls to 13.
        if (section.sectionType == SectionType.HERO && !isNavBarAtBottom()) {
            recyclerView.smoothSnapToPosition(actualTilePos, if (isRtlLocale()) 1 else -1)
        } else {
            val scrollPos = max(0, actualTilePos - (if (isCyclicAdapter) 0 else 1))
            recyclerView.scrollThenSnapToPosition(scrollPos)
        }

        // The view is read delay ms later, so the scroll has time to bind it. It is null if the
        // tile is still off screen.
        handler.postDelayed({
            onResult(actualTilePos, recyclerView.findViewHolderForAdapterPosition(actualTilePos)?.itemView)
        }, delay)
    }

    /**
     * Shows the activity's highlight overlay over the whole row, under the key "indicate_section"
     * with bgColor 0. The insets depend on the row type.
     */
    private fun indicateSectionView(sectionView: View) {
        var decoPaddingInsets = Insets(0, 0, 0, 0)
        var decoShapeInsets = Insets(0, 0, 0, 0)

        // Hero carousels get 12 dp of side padding, a top edge 8 dp above their own top padding,
        // and a 50 dp bottom shape inset. All other rows get only 8 dp on each side.
        if (sectionView is HeroCarousel) {
            Timber.i("indicateSectionView: HeroCarousel detected")
            val paddingTop = decoPaddingInsets.top + sectionView.paddingTop
            decoPaddingInsets = decoPaddingInsets.copy(
                left = decoPaddingInsets.left + resources.getDimensionDp(R.dimen._12dp).roundToInt(),
                top = paddingTop - resources.getDimensionDp(R.dimen._8dp).roundToInt(),
                right = decoPaddingInsets.right + resources.getDimensionDp(R.dimen._12dp).roundToInt()
            )

            decoShapeInsets = decoShapeInsets.copy(
                bottom = resources.getDimensionDp(R.dimen._50dp).roundToInt()
            )
        } else {
            // Normal
            Timber.i("indicateSectionView: ${sectionView::class.java.simpleName} detected")
            val padding = resources.getDimensionDp(R.dimen._8dp).roundToInt()
            decoPaddingInsets = Insets(padding, 0, padding, 0)
        }

        (activity as? MainActivity)?.showIndicateOverlay(
            "indicate_section",
            sectionView,
            sectionView,
            bgColor = 0,
            decoShapeInsets = decoShapeInsets,
            decoPaddingInsets = decoPaddingInsets
        )
    }

    internal fun indicateTileView(tileView: View) {
        // The tile kind is told by which image view the tile contains. sdv_image is a wide banner
        // highlighted with its clickable_overlay; iv_discover_image is a normal tile with its
        // clickable_layout; iv_hero_carousel is a hero tile whose clickable view stays the tile
        // itself. With none of them, nothing is shown.
        var clickableView: View? = tileView
        var imageView: View? = tileView.findViewById(R.id.sdv_image)
        if (imageView != null) {
            Timber.i("indicateTileView: wide banner detected")
            clickableView = tileView.findViewById(R.id.clickable_overlay)
        } else {
            imageView = tileView.findViewById(R.id.iv_discover_image)
            if (imageView != null) {
                Timber.i("indicateTileView: Normal tile detected")
                clickableView = tileView.findViewById(R.id.clickable_layout)
            } else {
                imageView = tileView.findViewById(R.id.iv_hero_carousel)
                if (imageView != null) {
                    Timber.i("indicateTileView: Hero tile detected")
                } else {
                    clickableView = null
                }
            }
        }

        if (imageView != null) {
            // Visible timer and badge views pulse for 6000 ms, matching the overlay duration. A
            // previous pulse set is cancelled only when there is something new to pulse.
            val pulseAnimators = listOf(R.id.timer_group, R.id.alert_badge)
                .mapNotNull { tileView.findViewById<View>(it) }
                .filter { it.isVisible }
                .map { it.createPulseAnimator(6000L) }
            if (pulseAnimators.isNotEmpty()) {
                bannerAnimator?.cancel()
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(*pulseAnimators.toTypedArray())
                animatorSet.start()
                bannerAnimator = animatorSet
            }
            (activity as? MainActivity)?.showIndicateOverlay(
                "indicate_tile",
                imageView,
                imageView,
                clickableView,
                bgColor = -16777216,
                duration = 6000L
            )
        }
    }

    override fun showStream(section: DiscoverSection, tile: StreamTile) {
        discoverViewModel.onStreamTileClicked(section, tile)
    }

    override fun showApp(section: DiscoverSection, tile: DiscoverApp) {
        // Hero taps stop auto-scroll for this list's rows only; the global flag is left alone.
        if (section.sectionType == SectionType.HERO) {
            disableAutoScrollable()
        }
        launchDiscoverApp(section, tile, AppClickSource.FeatureTile)
    }

    override fun showOobeCard(section: DiscoverSection?, oobeCard: OOBECard) {
        discoverViewModel.onOobeCardClicked(oobeCard)
    }

    private fun onImageMetaClicked(v: View) {
        // Stays hidden until updateImageMetaInfo sets its text again.
        imageMetaInfoView.hide()
    }

    private fun updateImageMetaInfo(resource: Resource<*>) {
        // Statuses -1, 0 and 2 hide the overlay. Status 1 formats the list of image data, and a
        // null list or a detached fragment also hides it.
        when (resource.status) {
            -1, 0, 2 -> imageMetaInfoView.hide()
            1 -> {
                val data = resource.data as List<*>?
                if (isAdded) {
                    imageMetaInfoView.setTextOrHide(data?.let { formatImageMetaInfo(it) })
                } else {
                    imageMetaInfoView.hide()
                }
            }
        }
    }

    /**
     * autoLaunch receives the action's isContinueFromP2PGameTutorial flag unchanged.
     */
    private fun openAppFromSection(app: DiscoverApp, section: DiscoverSection, autoLaunch: Boolean) {
        // Disable carousel auto-scroll globally
        disableGlobalAutoScrollable()

        (activity as? MainActivity)?.openAppDetails(app, section, autoLaunch = autoLaunch)
    }

    fun launchDiscoverApp(section: DiscoverSection, tile: DiscoverApp, entryPoint: AppClickSource?) {
        discoverViewModel.openSection(section, tile, requireContext(), entryPoint)
    }

    @CanIgnoreReturnValue
    fun performFeatureAppClicked(v: View, entryPoint: AppClickSource?): Boolean {
        Timber.i("performFeatureAppClicked: Looking for row with descendant. $v")
        // The clicked view's direct child of the list is its row, and the row's tag names the
        // section. Then the first parent whose tag exactly equals a tile id names the tile.
        // Example: a button inside a tile tagged "com.a", in a row tagged "hero", opens app com.a
        // of section hero. Any failed step, or a tile that is not an app, returns false without
        // opening anything.
        val rowView = discoverRecyclerView.findRowViewOf(v)
        val analyticsKey = rowView?.tag as? String
        Timber.i("performFeatureAppClicked: analyticsKey = $analyticsKey")
        val section = discoverController.sections.find { it.analyticsKey == analyticsKey } ?: return false

        val tileIds = section.tiles.map { it.id }.toSet()
        Timber.i("performFeatureAppClicked: Looking for parent(tile) with tag matching one of $tileIds")
        val tag = v.findParentMatching { (it as? View)?.tag in tileIds }?.tag ?: return false

        Timber.i("performFeatureAppClicked: tag found. packageName=$tag")
        val app = section.tiles.find { tag == it.id } as? DiscoverApp ?: return false

        Timber.i("performFeatureAppClicked: app found. app=$app")
        discoverViewModel.openSection(section, app, requireContext(), entryPoint)
        return true
    }

    override fun onAttach(context: Context) {
        // Init DI
        AppComponentHolder.instance.inject(this)
        super.onAttach(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Timber.i("requestCode=$requestCode,resultCode=$resultCode,data=$data")

        // Only this request code is examined, and only to log a missing usage stats permission.
        if (requestCode == 3242) {
            val context = requireContext()
            if (!context.hasUsageStatsPermission) {
                Timber.w("ERROR: Usage Stats Permission not granted, cannot track sessions.")
            }
        }
    }

    fun onSectionAppUpdated(analyticsKey: String, packageName: String) {
        discoverViewModel.openAppInSection(analyticsKey, packageName, requireContext())
    }

    /**
     * Tracks the scroll offset of the discover list, moves the parallax banner along with it and
     * enables pull-to-refresh only when the list is at the top.
     */
    private inner class AutoScrollListener : RecyclerView.OnScrollListener(), AutoScroller, View.OnScrollChangeListener {
        /**
         * Separate from the fragment's own flag of the same name. setViewAutoScrollEnabled sets it
         * and isAutoScrollSupported reads it.
         */
        private var autoScrollEnabled: Boolean = true

        /**
         * Running scroll totals since the first item was last fully visible.
         */
        private var scrollX: Int = 0
        private var scrollY: Int = 0

        override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
            Timber.i("onScrollChange: isAutoScrollEnabled=${isAutoScrollActive()}, scrollX=$scrollX, scrollY=$scrollY")
            // The banner follows the list only while isAutoScrollActive reports true and no
            // scrollToSection is in progress.
            if (isAutoScrollActive() && !parallaxSuspended) {
                getParallaxBanner()?.scrollTo(scrollX, scrollY)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val oldX = this@AutoScrollListener.scrollX
            val oldY = this@AutoScrollListener.scrollY
            // scrollListener is this same instance, and it receives the new totals before they are
            // stored. Example: totals of 0 and a dy of 120 move the banner to y 120, and scrollY
            // then becomes 120.
            scrollListener.onScrollChange(recyclerView, oldX + dx, oldY + dy, oldX, oldY)

            // Update totals
            this@AutoScrollListener.scrollY += dy
            this@AutoScrollListener.scrollX += dx

            // The totals go back to 0 whenever the first item is fully visible again.
            updateRefreshEnabled()
        }

        /**
         * Start and stop do nothing for the list itself, so this entry has no effect in
         * setChildrenAutoScroll.
         */
        override fun stopAutoScroll() {
            // No-op
        }

        override fun startAutoScroll() {
            // No-op
        }

        override fun isAutoScrollSupported(): Boolean {
            return autoScrollEnabled
        }

        override fun setViewAutoScrollEnabled(value: Boolean) {
            autoScrollEnabled = value
            // Turning it off also returns the banner to its origin.
            if (!value) getParallaxBanner()?.scrollTo(0, 0)
        }

        /**
         * @return The parallax banner
         */
        fun getParallaxBanner(): ViewGroup? {
            return discoverController.parallaxBanner
        }

        /**
         * Allows the refresh gesture only at the top of the list and while not loading.
         */
        fun updateRefreshEnabled() {
            val layoutManager = discoverRecyclerView.layoutManager as? LinearLayoutManager
            val firstPos = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
            if (firstPos == 0) {
                resetScrollOffsets()
            }

            // Enabled unless the first fully visible position is above 0 or the current status is
            // 0. An empty list reports NO_POSITION, which leaves refresh enabled.
            refreshLayout.isEnabled =
                    !(firstPos > 0 || discoverViewModel.contentLiveData.value?.status == 0)
        }

        private fun resetScrollOffsets() {
            scrollX = 0
            scrollY = 0
        }
    }

    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection): KeyAction {
        // Any D-pad key pauses auto-scroll of the active rows, and the next touch resumes it.
        setChildrenAutoScroll(false)

        // hasFocus is true only when the focused view lies inside this fragment's view.
        val hasFocus = view?.isAncestorOf(focusedView) == true
        val rowPosition = focusedView?.let { getRowPosition(it) } ?: -1
        val totalTileCount = getTileCount()
        val colPosition = focusedView?.let { findColRowIndex(it) } ?: -1
        val itemCount = focusedView?.let { findRowItemCount(it) } ?: -1

        Timber.i(
            "dispatchKeyEvent: $keyInput focus row=($rowPosition of $totalTileCount)," +
                "col=($colPosition of $itemCount) " +
                "discoverContent=${discoverViewModel.contentLiveData.value?.description}"
        )

        // With placeholder or empty content, every key returns PassthroughKeyAction.
        if (!hasRenderableContent()) {
            return KeyAction.PassthroughKeyAction()
        }

        // Focus coming from outside the list, or resting on a view with no row, is moved into the
        // list through getFirstFocusFrom. When nothing qualifies, the interface's default handling
        // is used.
        if (rowPosition == RecyclerView.NO_POSITION || focusedView == null || !hasFocus) {
            val v = getFirstFocusFrom(focusedView, keyInput)
            return v?.let { KeyAction.FocusViewKeyAction(it) }
                ?: super<FocusInterceptor>.resolveKeyAction(focusedView, keyInput)
        }

        // The column checks are mirrored for right-to-left locales. In a left-to-right row of 5
        // tiles, Left at column 0 passes through, and Right at column 4 passes through with a
        // bottom nav bar but is ignored with a side nav bar.
        val isFirstTile = if (isRtlLocale()) colPosition == 0 else colPosition == itemCount - 1
        val isLastTile = if (isRtlLocale()) colPosition == itemCount - 1 else colPosition == 0

        // Up and Down move between rows. Every other case, such as Left or Right inside a row,
        // returns HandledKeyAction.
        return when {
            keyInput == DpadDirection.Left && isLastTile -> {
                KeyAction.PassthroughKeyAction()
            }
            keyInput == DpadDirection.Right && isFirstTile && isNavBarAtBottom() -> {
                KeyAction.PassthroughKeyAction()
            }
            keyInput == DpadDirection.Right && isFirstTile && isNavBarAtSide() -> {
                KeyAction.IgnoredKeyAction()
            }
            keyInput == DpadDirection.Up -> {
                findNextFocusUp(focusedView)
            }
            keyInput == DpadDirection.Down -> {
                findNextFocusDown(focusedView)
            }
            else -> KeyAction.HandledKeyAction()
        }
    }

    /**
     * @return a focus action on the next focusable row below, a scroll to the next row, or
     * an ignored action when there is no row below
     */
    private fun findNextFocusDown(focusedView: View): KeyAction {
        val mRecyclerView = discoverRecyclerView
        // Searches the following rows for the first focus target that findFocusInViewInternal
        // returns.
        val foundView = mRecyclerView.findNextChild(focusedView) {
            findFocusInViewInternal(it, focusedView, DpadDirection.Down)
        }

        val currPosition = mRecyclerView.findAdapterPositionOf(focusedView)
        val itemCount = mRecyclerView.adapter?.itemCount ?: 0
        // The next adapter position is used only when it exists. Example: at position 3 of 4
        // items, position 4 is out of range, so without a found view the result is
        // IgnoredKeyAction.
        val nextPosition: Int = if (currPosition != RecyclerView.NO_POSITION && (0 until itemCount).contains(
                currPosition + 1
            )
        ) {
            currPosition + 1
        } else {
            RecyclerView.NO_POSITION
        }

        return when {
            foundView != null -> {
                Timber.i("onKeyInputDown: RequestFocus on ${foundView::class.java.simpleName} position=$currPosition")
                KeyAction.FocusViewKeyAction(foundView)
            }

            // If the next row is already bound but has no focus target, the key is ignored. If it
            // is not bound yet, it is scrolled to the center and the key passes through.
            nextPosition != RecyclerView.NO_POSITION -> {
                val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(nextPosition)
                Timber.i("onKeyInputDown: smoothCenterScrollToPosition to $nextPosition")
                viewHolder?.let { KeyAction.IgnoredKeyAction() }
                    ?: run {
                        mRecyclerView.smoothCenterScrollToPosition(nextPosition)
                        KeyAction.PassthroughKeyAction()
                    }
            }

            else -> {
                Timber.i("onKeyInputDown: return to parent")
                KeyAction.IgnoredKeyAction()
            }
        }
    }

    /**
     * @return a focus action on the next focusable row above, a scroll to the previous row, or
     * an ignored action when there is no row above
     */
    private fun findNextFocusUp(focusedView: View): KeyAction {
        val mRecyclerView = discoverRecyclerView
        // Mirror of findNextFocusDown toward earlier rows. At position 0 the previous position -1
        // is out of range, so the key is ignored when no row above offers focus.
        val foundView = mRecyclerView.findPreviousChild(focusedView) {
            findFocusInViewInternal(it, focusedView, DpadDirection.Up)
        }

        val currPosition = mRecyclerView.findAdapterPositionOf(focusedView)
        val itemCount = mRecyclerView.adapter?.itemCount ?: 0
        val nextPosition: Int = if (currPosition != RecyclerView.NO_POSITION && (0 until itemCount).contains(
                currPosition - 1
            )
        ) {
            currPosition - 1
        } else {
            RecyclerView.NO_POSITION
        }

        return when {
            foundView != null -> {
                Timber.i("onKeyInputUp: RequestFocus on ${foundView::class.java.simpleName}. position=$currPosition")
                KeyAction.FocusViewKeyAction(foundView)
            }

            nextPosition != RecyclerView.NO_POSITION -> {
                val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(nextPosition)
                Timber.i("onKeyInputUp: smoothCenterScrollToPosition to $nextPosition")
                viewHolder?.let { KeyAction.IgnoredKeyAction() }
                    ?: run {
                        mRecyclerView.smoothCenterScrollToPosition(nextPosition)
                        KeyAction.PassthroughKeyAction()
                    }
            }

            else -> {
                Timber.i("onKeyInputUp: return to parent")
                KeyAction.IgnoredKeyAction()
            }
        }
    }

    private fun getRowPosition(view: View): Int {
        // Adapter position of the list row that contains view.
        return discoverRecyclerView.findAdapterPositionOf(view)
    }

    /**
     * @return The number of rows in the discover list
     */
    private fun getTileCount(): Int {
        return discoverRecyclerView.adapter?.itemCount ?: 0
    }

    private fun findColRowIndex(view: View): Int {
        // Column of view inside its enclosing Carousel, or -1 when it has no Carousel parent.
        val rowView = view.findParentMatching { parent -> parent is Carousel } as? Carousel ?: return -1
        return rowView.findAdapterPositionOf(view)
    }

    private fun findRowItemCount(view: View): Int {
        val rowView = view.findParentMatching { parent -> parent is Carousel } as? Carousel ?: return -1
        // Item count of the enclosing Carousel's adapter: 0 without an adapter, -1 outside any
        // Carousel.
        return rowView.adapter?.itemCount ?: 0
    }

    private fun hasRenderableContent(): Boolean {
        // All three must hold: the controller shows real sections, it has at least one, and the
        // list has attached children.
        return !discoverController.hasPlaceholderSection &&
            discoverController.sections.isNotEmpty() &&
            discoverRecyclerView.childCount > 0
    }

    /**
     * Finds the view that should receive focus when focus enters the discover list from outside
     * with [keyInput].
     */
    private fun getFirstFocusFrom(view: View?, keyInput: DpadDirection): View? {
        var v: View? = null
        if (!hasRenderableContent()) return v

        if ((discoverRecyclerView.adapter?.itemCount ?: 0) == 0) return v

        val children = discoverRecyclerView.children.toList()
        Timber.i("getFirstFocusFrom keyInput=$keyInput children.size=${children.size}")
        // Down starts at the top row. Left enters only when the nav bar is at the side, starting
        // from the first fully visible row. Up enters only with a bottom nav bar, starting from
        // the bottom row. Any other key yields null.
        if (keyInput == DpadDirection.Down) {
            v = findFocusableInGroups(children, view, keyInput)
        } else if (keyInput == DpadDirection.Left && isNavBarAtSide()) {
            // Start from the first fully visible row
            val firstFullVisiblePos =
                (discoverRecyclerView.layoutManager as? LinearLayoutManager)
                    ?.findFirstFullyVisiblePosition() ?: 0
            Timber.i("getFirstFocusFrom:$keyInput firstFullVisiblePos=$firstFullVisiblePos")
            val allChildren = discoverRecyclerView.children.toList()
            // When subListSafe returns null, no row is searched.
            val visibleChildren = allChildren.subListSafe(firstFullVisiblePos, allChildren.size)
            v = findFocusableInGroups(visibleChildren ?: emptyList(), view, keyInput)
        } else if (keyInput == DpadDirection.Up && isNavBarAtBottom()) {
            v = findFocusableInGroups(children.reversed(), view, keyInput)
        }

        Timber.i("getFirstFocusFrom v=$v")
        return v
    }

    private fun findFocusableInGroups(children: List<View>, currView: View?, keyInput: DpadDirection): View? {
        // Only ViewGroup children are searched, in the given order, and the first one that yields
        // a target wins.
        children.filterIsInstance<ViewGroup>().forEach { child ->
            val v = findFocusInViewInternal(child, currView, keyInput)
            if (v != null) return v
        }
        return null
    }

    private fun findFocusInViewInternal(view: View, currView: View?, keyInput: DpadDirection): View? {
        var v: View? = null
        // Groups that block descendant focus are never entered.
        if (view is ViewGroup && view.isBlockingDescendants()) return v

        if (view is Carousel) {
            // Cyclic carousels try findFirstFocusableChild first and fall back to the first
            // focusable child view; plain carousels use only the fallback. Nested FocusInterceptor
            // views decide for themselves, and only a FocusViewKeyAction result gives a view.
            v = if (view.isCyclic()) {
                view.findFirstFocusableChild() ?: view.children.findFirstFocusable()
            } else {
                view.children.findFirstFocusable()
            }
        } else if (view is FocusInterceptor) {
            v = (view.resolveKeyAction(currView, keyInput) as? KeyAction.FocusViewKeyAction)?.view
        }

        return v
    }

    fun disableAutoScrollable() {
        Timber.i("disableAutoScrollable: ")
        // Only rows attached to the list at this moment are reached; rows that are not attached
        // are not touched.
        if (!isAutoScrollEnabled()) return
        for (child in discoverRecyclerView.children.filterIsInstance<AutoScroller>()) {
            Timber.i("disableAutoScrollable: ${child::class.java.simpleName} set to false")
            child.setViewAutoScrollEnabled(false)
            child.stopAutoScroll()
        }
    }

    fun disableGlobalAutoScrollable() {
        // A single flag on AutoScroller, not on this list. enableAutoScrollable leaves it
        // unchanged, while enableGlobalAutoScrollable sets it back to true.
        AutoScroller.autoScrollEnabled = false
        Timber.i("disableGlobalAutoScrollable: ")
        disableAutoScrollable()
    }

    private fun enableAutoScrollable() {
        Timber.i("enableAutoScrollable: ")
        if (!isAutoScrollEnabled()) return
        for (child in discoverRecyclerView.children.filterIsInstance<AutoScroller>()) {
            Timber.i("enableAutoScrollable: ${child::class.java.simpleName} set to true")
            child.setViewAutoScrollEnabled(true)
            child.startAutoScroll()
        }
    }

    fun enableGlobalAutoScrollable() {
        AutoScroller.autoScrollEnabled = true
        Timber.i("enableGlobalAutoScrollable: ")
        enableAutoScrollable()
    }

    private fun setChildrenAutoScroll(value: Boolean) {
        // Always includes the list's own listener, plus attached rows whose isAutoScrollActive is
        // true. Only startAutoScroll or stopAutoScroll is called here, never
        // setViewAutoScrollEnabled.
        val autoScrollers: List<AutoScroller> = listOf<AutoScroller>(scrollListener) +
            discoverRecyclerView.children.toList()
                .filterIsInstance<AutoScroller>()
                .filter { it.isAutoScrollActive() }
        for (scroller in autoScrollers) {
            if (value) scroller.startAutoScroll() else scroller.stopAutoScroll()
        }
    }

    /**
     * Suspending also snaps the banner back to 0,0. Resuming leaves it there until the next
     * scroll.
     */
    private fun setParallaxSuspended(value: Boolean) {
        parallaxSuspended = value
        if (value) {
            scrollListener.getParallaxBanner()?.scrollTo(0, 0)
        }
    }

    override fun onFocusChanged(old: View?, new: View?) {
        // Only focus that lands inside this fragment's view re-centers the list; a null new focus
        // is ignored.
        if (new == null) return
        if (rootView.isAncestorOf(new)) {
            centerToRow(new)
        }
    }

    private fun centerToRow(view: View) {
        val rowPosition = discoverRecyclerView.findAdapterPositionOf(view)
        val rowView = discoverRecyclerView.findRowViewOf(view)
        if (rowView == null) {
            Timber.w("centerToRow: cannot find rowView for $view")
            return
        }
        val rowTag = (rowView as? Carousel)?.tag
        // First and last are decided by comparing the Carousel row's tag with the first and last
        // section keys, so rows that are not Carousels count as neither.
        val isFirstRow = rowTag == discoverController.sections.firstOrNull()?.analyticsKey
        val isLastRow = rowTag == discoverController.sections.lastOrNull()?.analyticsKey
        Timber.i("centerToRow: scrolling to $rowPosition ${if (isFirstRow) "first" else if (isLastRow) "last" else ""}")
        // Any pending center scroll from an earlier focus change is removed. The new one is posted
        // at the front of the queue, so it runs ahead of other queued messages.
        scrollToCenterHandler.removeCallbacksToken()
        if (isFirstRow) {
            (activity as? MainActivity)?.expandAppBar()
        } else if (isLastRow) {
            (activity as? MainActivity)?.collapseAppBar()
        }
        scrollToCenterHandler.postAtFrontOfQueue {
            discoverRecyclerView.smoothCenterScrollToPosition(rowPosition)
        }
    }

    override fun updateTapjoyCard(card: TapjoyCard, isLoading: Boolean) {
        // Log banner tapjoy tap
        when (card.tapjoyMeta?.category) {
            TapjoyCategory.PERSONALIZED -> analyticsManager.logPersonalizedBannerTapjoyTap()
            TapjoyCategory.TIMED -> analyticsManager.logTimedBannerTapjoyTap()
            else -> analyticsManager.logBannerTapjoyTap()
        }
        TapjoyManager.prepareOfferwallActivity(requireActivity())
        // The loading indicator stays up until handleViewData receives the resulting action and
        // ends it first thing. A loading flag of false or onPause also ends it.
        beginTabLoading()

        discoverViewModel.onTapjoyClicked(card.placementName, card)
    }

    override fun dismissTapjoyCard(card: TapjoyCard) {
        // Dismissing a card reloads the whole content.
        discoverViewModel.forceRefresh()
    }

    override fun showDisplayAd(displayAd: DisplayAd) {
        Timber.i("Discover: onDisplayAdClicked")
        // Only records the tap; no navigation happens here.
        analyticsManager.logDisplayAdTap(displayAd.staticId, DisplayAdPlacementType.Discover)
    }

    fun onLoginBannerClicked() {
        (activity as? MainActivity)?.startSignIn()
        analyticsManager.logBannerLoginTap()
    }

    fun onLoginBannerShown() {
        analyticsManager.logLoginBannerImpression()
    }

    fun openGameLaunchApp(gameLaunchMeta: GameLaunchMeta) {
        // Each lookup that fails shows a debug toast and stops. The lookups are, in order: the
        // meta's section key, the section, then an app tile with the same package name.
        val analyticsKey = gameLaunchMeta.discoverSectionAnalyticsKey ?: run {
            debugToast("${gameLaunchMeta.packageName} has no section analyticsKey")
            return
        }

        val discoverSection = discoverController.sections.find { it.analyticsKey == analyticsKey } ?: run {
            debugToast("Cannot find section $analyticsKey")
            return
        }

        val targetTile = discoverSection.tiles.filterIsInstance<DiscoverApp>().find {
            it.packageName == gameLaunchMeta.packageName
        } ?: run {
            debugToast("Cannot find app ${gameLaunchMeta.packageName}")
            return
        }

        // Opened with the retry button as its source, through the same path as a tile tap.
        launchDiscoverApp(discoverSection, targetTile, AppClickSource.RetryP2PButton)
    }

    companion object Factory {

        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }
}
