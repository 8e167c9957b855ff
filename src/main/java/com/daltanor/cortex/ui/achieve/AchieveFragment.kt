/*
 * Drives the achieve tab: a horizontally scrolling row of daily banners with a countdown and a
 * completion count, or a daily-quest envelope card in place of that row, above a grid of careers.
 * onViewCreated subscribes to the activity-shared AchieveViewModel streams and LiveData and sends
 * each resource status to a loading or success handler that fills the two list adapters. Taps
 * reported by the adapters go back to the view model, the hosting MainActivity and analytics.
 * Deferred scrolls run on one main-thread Handler, and scroll requests that arrive while banners
 * are still loading are kept in pending fields and replayed after the first start-position scroll.
 * dispatchKeyEvent and onFocusChanged move directional-key focus between the envelope, the banner
 * row and the career grid and keep the focused view scrolled into sight.
 */
package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.exceptions.FeatureNotAvailableException
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.managers.ErrorMessageManager
import com.daltanor.cortex.managers.Message
import ads.RewardSource
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.ClaimDailyBanner
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.DailyQuestEnvelope
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.TileLayoutConfig
import com.daltanor.cortex.ui.achieve.career.CareerDetailFragment
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.base.toHtml
import com.daltanor.cortex.ui.discover.CortexRefreshLayout
import com.daltanor.cortex.ui.main.CortexTab
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.MainTab
import com.daltanor.cortex.ui.main.RemoteImageMetaViewModel
import com.daltanor.cortex.ui.main.RewardedVideoViewModel
import com.daltanor.cortex.utils.*
import com.daltanor.cortex.widget.TooltipBadgeView
import com.daltanor.cortex.widget.VerticalNestedScrollView2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Acts as the listener for both adapters, the banner item animator and the countdown text, so
 * their callbacks arrive as the override methods below.
 */
class AchieveFragment : BaseFragment(),
    CareerAdapterListener,
    KeyInputOverride,
    DailyBannerAdapterListener,
    DailyBannerItemAnimator.DailyBannerAnimationListener,
    TimerTextListener,
    MainTab {

    /**
     * Gates scrollDailyBannersToStartPosition. It starts true and is set false as soon as a
     * start-position scroll is posted. It is set true again by the refresh path in
     * onDailyBannersSuccess and by onOOBECardClicked, so the next submitted list scrolls again.
     */
    internal var shouldScrollDailyBanner: Boolean = true

    /**
     * Width of one banner plus one gap, in pixels. For example, a width of 1080, three per row, a
     * 16 px gap and 24 px side margins give an available width of 1080 - 2*16 - 48 = 1000, an item
     * width of 333.33 and an offset of 349.33, which toInt truncates to 349.
     */
    private val dailyBannerScrollOffset by lazy {
        val sideMargin = resources.getDimension(R.dimen.daily_banner_row_margin_horizontal)
        val spaceBetween = resources.getDimension(R.dimen.daily_banner_item_space)
        val spanCount = resources.getInteger(R.integer.daily_banner_per_row)
        val context = requireContext()
        // On API 30 and later the width is the window bounds minus the left and right system-bar
        // insets. Older releases use the default display's full pixel width.
        val viewWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics: WindowMetrics =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            val insets: Insets = metrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            metrics.bounds.width() - insets.left - insets.right
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
            metrics.widthPixels
        }
        val availableWidth = viewWidth - (spanCount - 1) * spaceBetween - 2 * sideMargin
        val itemWidth = availableWidth / spanCount
        val scrollOffset = spaceBetween + itemWidth
        scrollOffset.toInt()
    }

    /**
     * Set in onAttach. The view-model delegates below read it on first access, so none of them may
     * be touched before the fragment is attached.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The delayed start-position scrolls, pending-banner replays and the level-up dialog are
     * posted here, and onDestroyView calls clearQueue on it.
     */
    internal val mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * Activity-scoped, so the same AchieveViewModel and RewardedVideoViewModel instances outlive
     * this fragment's view. The remote-image view model is scoped to the fragment.
     */
    internal val viewModel: AchieveViewModel by activityViewModels { viewModelFactory }
    private val remoteImageViewModel by viewModels<RemoteImageMetaViewModel> { viewModelFactory }
    private val rewardedVideoViewModel by activityViewModels<RewardedVideoViewModel> { viewModelFactory }

    private val refreshLayout: CortexRefreshLayout by lazy { rootView.findViewById(R.id.refresh_layout) }

    private val nestedScrollView: VerticalNestedScrollView2 by lazy { rootView.findViewById(R.id.nested_scroll_view) }
    internal var disabledView: ConstraintLayout? = null

    // Daily banner and reward envelope card
    private val envelopeCardLayout by lazy { rootView.findViewById<View>(R.id.envelope_card_layout) }
    private val envelopeCard by lazy { envelopeCardLayout.findViewById<ImageView>(R.id.envelope_card) }

    private val envelopeOpenButton by lazy { envelopeCardLayout.findViewById<Button>(R.id.open_button) }
    private val envelopeAlertBadge by lazy { envelopeCardLayout.findViewById<TooltipBadgeView>(R.id.envelope_alert_badge) }
    /**
     * A maximum of zero recycled views for view type 0 means holders of that type are discarded
     * when scrapped instead of being kept for reuse.
     */
    internal val dailyBannersRecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.daily_list).apply {
        recycledViewPool.setMaxRecycledViews(0,0)
    } }
    internal val disabledViewStub by lazy { rootView.findViewById<ViewStub>(R.id.disabled_view_stub) }
    internal val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progressbar_loading) }
    private val timerText by lazy { rootView.findViewById<TimerTextView>(R.id.tv_timer) }
    private val timerIcon by lazy { rootView.findViewById<ImageView>(R.id.iv_timer_icon) }
    private val dailyProgress by lazy { rootView.findViewById<TextView>(R.id.tv_daily_progress) }
    private val tvImageMeta by lazy { rootView.findViewById<TextView>(R.id.tv_image_meta_info) }

    // Careers
    private val careerRecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.career_list).apply {
        recycledViewPool.setMaxRecycledViews(0,0)
    } }

    // View parents
    private lateinit var rootView: FrameLayout
    internal val preventInteractionView: View by lazy { rootView.findViewById(R.id.prevent_interaction_view) }

    /**
     * Set by scrollToDailyBanner while banners are still loading and replayed by
     * scrollPendingDailyBanner. It is cleared by ScrollPendingDailyBannerRunnable or in onPause.
     * While it is non-null, scrollToDailyBanner bases its position on the first partly visible
     * item.
     */
    internal var pendingScrollDailyBannerId: String? = null
    /**
     * Set by scrollToDailyLootBanner while banners are still loading. The replay posted by
     * scrollPendingDailyBanner clears it.
     */
    private var pendingScrollDailyLootBanner: Boolean = false
    /**
     * The last levelsPendingNotify value for which the level-up dialog was scheduled. A later
     * claim carrying an equal value takes the HUD branch instead of scheduling the dialog again.
     */
    private var levelsPendingNotified: Any? = null

    @Inject
    lateinit var errorMessageManager: ErrorMessageManager
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * True only when the adapter's current list is non-empty and its first item is an OOBECard.
     */
    private fun isCurrentlyLoggedInDailyBannerList(): Boolean {
        val data = dailyBannerAdapter.currentList
        return when {
            data.isEmpty() -> false
            data[0] is OOBECard -> true
            else -> false
        }
    }

    /**
     * Builds the adapter on first read and attaches it with a grid layout manager using the
     * resource span count. Later reads return the attached instance, so reading this property
     * never replaces an adapter that is already set.
     */
    private val careerAdapter: CareerAdapter
        get() {
            val adapter = careerRecyclerView.adapter as? CareerAdapter
            
            return adapter ?: CareerAdapter(this).also { 
                careerRecyclerView.adapter = it
                val spanCount = resources.getInteger(R.integer.career_list_grid_span_count)
                careerRecyclerView.layoutManager = GridLayoutManager(requireContext(), spanCount)
            }
        }

    /**
     * On first read this registers the data observer and installs the item animator, the item
     * decoration and the snap behaviour before attaching the adapter. Because that only happens
     * when no DailyBannerAdapter is attached, the decoration and snap setup are added once for the
     * kept RecyclerView, even across view recreation.
     */
    internal val dailyBannerAdapter: DailyBannerAdapter
        get() {
            val adapter = dailyBannersRecyclerView.adapter as? DailyBannerAdapter

            return adapter ?: DailyBannerAdapter(resources, this, dailyBannerSize).also {
                it.registerAdapterDataObserver(DailyBannerDataObserver(it, this))
                dailyBannersRecyclerView.itemAnimator = DailyBannerItemAnimator(rootView, this)
                dailyBannersRecyclerView.addItemDecoration(
                    DailyBannerItemDecoration(requireContext())
                )
                // The horizontal row margin in pixels, rounded, is the offset handed to the snap
                // setup.
                val scrollWidth = resources.resToPx(R.dimen.daily_banner_row_margin_horizontal).roundToInt()
                dailyBannersRecyclerView.applySnapToItem(
                    resources, scrollWidth
                )
                dailyBannersRecyclerView.adapter = it
            }
        }

    /**
     * Recomputed from the tile layout config on every read. It is read only when the banner
     * adapter is created.
     */
    private val dailyBannerSize: Size
        get() {
            val tileLayoutConfig = TileLayoutConfig.dailyBannerCardTileLayoutConfig(resources)
            return tileLayoutConfig.measureTileSize(requireContext())
        }


    /**
     * onDestroyView calls clear rather than dispose. This drops the current subscriptions but
     * leaves the composite usable for those made in the next onViewCreated.
     */
    private val disposable = CompositeDisposable()

    override fun isUseAppBarDropShadow(): Boolean = true
    /**
     * Null when the fragment is detached or hosted by another activity type. Every call made
     * through it is then skipped.
     */
    private val parentActivity get() = activity as? MainActivity

    override fun getTabPosition(): Int =
        CortexTab.ACHIEVE_TAB_POSITION

    /**
     * Injection runs before the base onAttach, so the lateinit fields are already set for
     * everything that follows attachment.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated once and kept, so the view references held by this fragment
        // stay the ones shown when its view is created again.
        if (::rootView.isInitialized) {
            (rootView.parent as? ViewGroup)?.removeView(rootView)
            return rootView
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_achieve, container, false)
        rootView = view as FrameLayout
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observes with the fragment's lifecycle rather than the view's, so the view model follows
        // the fragment through its view being destroyed and recreated.
        lifecycle.addObserver(viewModel)

        tvImageMeta.setOnClickListener {
            tvImageMeta.gone()
        }

        // Only status 1 shows the info text, rendered as HTML from the returned meta array. Every
        // other listed status hides it, and so does a result that arrives while the fragment is
        // not added.
        remoteImageViewModel.images.observe(viewLifecycleOwner) {
            when (it.status) {
                -1, 0, 2 -> {
                    tvImageMeta.gone()
                }
                1 -> {
                    val imageMetaInfoArray = it.data
                    if (isAdded) {
                        val imageMetaInfo = imageMetaInfoArray?.toHtml()
                        tvImageMeta.applyText(imageMetaInfo)
                    } else {
                        tvImageMeta.gone()
                    }
                }
            }
        }

        refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        // The countdown always gets the new end time, but the listener is registered only when
        // that time is still in the future. A past end time therefore never leads to onTimerEnd.
        viewModel.getDailyBannerEndTime().observe(viewLifecycleOwner, Observer {
            timerText.setTargetTime(it)
            if (it > System.currentTimeMillis()) {
                timerText.setTimerListener(this)
            } else {
                timerText.clearListener()
            }
        })

        // Status 0 is loading, 1 is success
        viewModel.dailyBanners
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                when (resource.status) {
                    0 -> {
                        onDailyBannersLoading(resource.data)
                    }
                    1 -> {
                        // A success without data returns from the subscriber and leaves the row
                        // exactly as it was.
                        val data = resource.data ?: return@subscribe
                        // A DailyQuestEnvelope anywhere in the list switches the whole row to the
                        // envelope card. The banners are then not submitted at all.
                        val dqEnvelope = data.firstIsInstanceOrNull(DailyQuestEnvelope::class.java)
                        if (dqEnvelope != null) {
                            onDQEnvelopeSuccess(dqEnvelope)
                        } else {
                            onDailyBannersSuccess(data)
                        }
                    }
                }
            }.addTo(disposable)

        // Refreshes only when the banners have already loaded successfully and the rewarded video
        // came from the daily-quest bonus loot placement. Videos from any other placement are
        // ignored here.
        rewardedVideoViewModel.rewardedVideoState
            .subscribe {
                val dailyBannerState = viewModel.dailyBanners.value
                if (dailyBannerState != null &&
                    dailyBannerState.status == 1 &&
                    it.rewardedVideoPlacementType == RewardSource.DAILY_QUEST_BONUS_LOOT) {
                    viewModel.refresh()
                }
            }.addTo(disposable)

        viewModel.careers
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                when (resource.status) {
                    0 -> {
                        onCareerLoading(resource.data)
                    }
                    1 -> {
                        onCareerSuccess(resource.data)
                    }
                }
            }.addTo(disposable)

        viewModel.achieveState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResourceStatusConsumer<Boolean>(this))
            .addTo(disposable)

        // Status 2 is failure
        viewModel.claimedAchievementLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                1 -> {
                    // The success data is a pair: first the claimed banner, second the level info.
                    onClaimAchievementSuccess(resource.data?.first, resource.data?.second)
                }
                2 -> {
                    onClaimAchievementError(resource.message, resource.data?.first?.dailyBanner)
                }
            }
        }

        viewModel.achievementsOfflineCurrencyReward.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                1 -> {
                    (activity as? MainActivity)?.updateHudCurrencyRemoved(resource.data?.currency)
                }
                // The HUD is updated before the message is chosen. A FeatureNotAvailableException
                // opens the daily-loot login dialog in place of the error message, and any other
                // failure shows its message only when there is one.
                2 -> {
                    (activity as? MainActivity)?.updateHudCurrencyRemoved()
                    if (resource.throwable is FeatureNotAvailableException) {
                        (activity as? MainActivity)?.showDailyLootLoginDialog()
                    } else {
                        resource.message?.let { showMainErrorBottomDialog(it) }
                    }
                }
            }
        }

        viewModel.isShowVerboseInformationOnUI().observe(viewLifecycleOwner) {
            careerAdapter.shouldShowDebugInfo = it
        }

        // OOBE pages are opened by the activity and AchieveNavigation values go to navigateTo. Any
        // other target is only logged.
        viewModel.navigation.observe(viewLifecycleOwner) { target ->
            timber.log.Timber.v("observe: navigation = $target")
            when (target) {
                is OOBEPage -> {
                    (activity as? MainActivity)?.openOobe(target)
                }
                is AchieveNavigation -> {
                    navigateTo(target)
                }
                else -> timber.log.Timber.w("Unknown target $target")
            }
        }
    }

    /**
     * Decides what a directional key does for the focused view. Views inside this fragment are
     * routed by the container holding them, and focus arriving from outside the fragment is
     * steered to a start view. Every branch of the inner when returns, so super is reached only
     * for a view inside the root that matches none of the four cases.
     */
    override fun dispatchKeyEvent(view: View?, keyInput: KeyInput): KeyAction {
        val isDescendantOfRoot = rootView.isAncestorOf(view)

        if (isDescendantOfRoot) {
            when {
                // The green positive button answers Parent for Up, after expanding the app bar.
                // Left and Right answer Parent only in landscape, Down only in portrait, and every
                // other key is ignored.
                view?.id == R.id.btn_green_positive_button -> {
                    return when (keyInput) {
                        KeyInput.Up -> {
                            parentActivity?.expandAppBar()
                            KeyAction.Parent()
                        }
                        KeyInput.Left -> { if (isLandscape) KeyAction.Parent() else KeyAction.Ignore() }
                        KeyInput.Right -> { if (isLandscape) KeyAction.Parent() else KeyAction.Ignore() }
                        KeyInput.Down -> { if (isPortrait) KeyAction.Parent() else KeyAction.Ignore() }
                        else -> KeyAction.Ignore()
                    }
                }
                // Both the envelope card and the banner row pass Up to the parent and leave every
                // other key to the system.
                view == envelopeCard -> {
                    return when (keyInput) {
                        KeyInput.Up -> KeyAction.Parent()
                        else -> KeyAction.System()
                    }
                }
                dailyBannersRecyclerView.isAncestorOf(view) -> {
                    return when (keyInput) {
                        KeyInput.Up -> KeyAction.Parent()
                        else -> KeyAction.System()
                    }
                }
                careerRecyclerView.isAncestorOf(view) -> {
                    val parent = view?.parent

                    val spanCount = resources.getInteger(R.integer.career_list_grid_span_count)

                    return when (keyInput) {
                        KeyInput.Up -> {
                        // True only when the focused view's parent is the first child currently
                        // attached to the career grid. Up then goes to the envelope if it is
                        // shown, otherwise to the first fully visible banner, otherwise to the
                        // banner list itself.
                        val isInFirstRow = careerRecyclerView.indexOfChild(parent as View) == 0
                        if (isInFirstRow) {
                                // Focus on either Envelope or first daily banner
                                when {
                                    envelopeCardLayout.isVisible -> KeyAction.RequestFocus(envelopeCard)
                                    else -> KeyAction.RequestFocus(
                                        dailyBannersRecyclerView
                                            .findFirstCompletelyVisibleItemView(
                                        ) ?: dailyBannersRecyclerView
                                    )
                                }
                            } else {
                                KeyAction.System()
                            }
                        }
                        KeyInput.Left -> {
                            // A one-column grid has no left neighbour. With several columns, only
                            // the left-most column ignores Left.
                            if (spanCount == 1) {
                                KeyAction.Ignore()
                            } else {
                                if ((parent as? View)?.let { careerRecyclerView.isChildOnLeftMostCol(it) } == true) {
                                    KeyAction.Ignore()
                                } else {
                                    KeyAction.System()
                                }
                            }
                        }
                        KeyInput.Right -> {
                            when {
                                // With one column, Right is ignored in portrait and passed to the
                                // parent in landscape. With several columns, the same
                                // portrait/landscape split applies only to the right-most column.
                                spanCount == 1 -> if (isPortrait) KeyAction.Ignore() else KeyAction.Parent()
                                (parent as? View)?.let { careerRecyclerView.isChildOnRightMostCol(it) } == true -> {
                                    if (isLandscape) KeyAction.Parent()
                                    else KeyAction.Ignore()
                                }
                                else -> KeyAction.System()
                            }
                        }
                        KeyInput.Down -> {
                            // Down from the last grid row leaves the fragment only in portrait. In
                            // landscape it is ignored there.
                            if ((parent as? View)?.let { careerRecyclerView.isLastGridRow(it) } == true) {
                                if (isPortrait) KeyAction.Parent()
                                else KeyAction.Ignore()
                            } else {
                                KeyAction.System()
                            }
                        }
                    }
                }
            }
        } else {
            // When achievements are not supported, incoming focus goes to the green button if the
            // layout currently contains one, whatever the key.
            if (viewModel.isAchievementNotSupported()) {
                val button: Button? = rootView.findViewById(R.id.btn_green_positive_button)
                if (button != null) {
                    return KeyAction.RequestFocus(button)
                }
            }
            return when (keyInput) {
                // Up enters from below, so focus lands on the last fully visible career, falling
                // back to the grid itself.
                KeyInput.Up -> {
                    KeyAction.RequestFocus(careerRecyclerView.findLastCompletelyVisibleItemView() ?: careerRecyclerView)
                }
                KeyInput.Down -> {
                    // Down and every other key prefer the envelope card when it is shown, because
                    // it replaces the banner row.
                    when {
                        envelopeCardLayout.isVisible -> {
                            KeyAction.RequestFocus(envelopeCard)
                        }
                        else -> {
                            KeyAction.RequestFocus(
                                dailyBannersRecyclerView
                                    .findFirstCompletelyVisibleItemView(
                                ) ?: dailyBannersRecyclerView
                            )
                        }
                    }
                }
                KeyInput.Right -> {
                    when {
                        // Prioritize Envelope over DailyBanner
                        envelopeCardLayout.isVisible -> KeyAction.RequestFocus(envelopeCard)
                        // Only Right in landscape targets the last fully visible banner. In
                        // portrait, Right targets the banner list as a whole.
                        isLandscape -> KeyAction.RequestFocus(
                            dailyBannersRecyclerView.findLastCompletelyVisibleItemView()
                                ?: dailyBannersRecyclerView
                        )
                        else -> KeyAction.RequestFocus(dailyBannersRecyclerView)
                    }
                }
                else -> {
                    when {
                        // Prioritize Envelope over DailyBanner
                        envelopeCardLayout.isVisible -> KeyAction.RequestFocus(envelopeCard)
                        else -> KeyAction.RequestFocus(dailyBannersRecyclerView)
                    }
                }
            }
        }

        return super.dispatchKeyEvent(view, keyInput)
    }

    /**
     * Keeps the newly focused view on screen. Banners and the envelope expand the app bar and
     * align the nested scroll view to them. A career is scrolled into view with the activity's
     * vertical offset, or 0 when the host is not a BaseActivity, and the app bar collapses when
     * the career sits in the last grid row.
     */
    override fun onFocusChanged(currView: View?, targetView: View?) {
        if (targetView != null) {
            // Make sure that Nested scroll view always align top correctly
            if (dailyBannersRecyclerView.isAncestorOf(targetView)) {
                parentActivity?.expandAppBar()
                nestedScrollView.vScrollTo(dailyBannersRecyclerView)
            } else if (envelopeCard == targetView) {
                parentActivity?.expandAppBar()
                nestedScrollView.vScrollTo(envelopeCard)
            } else if (careerRecyclerView.isAncestorOf(targetView)) {
                val offset = (activity as? BaseActivity)?.verticalScrollOffsetPx ?: 0
                nestedScrollView.vScrollTo(targetView, offset)
                // Collapse app bar if rested in last row
                val target = targetView.parent
                if ((target as? View)?.let { careerRecyclerView.isLastGridRow(it) } == true) {
                    (activity as? MainActivity)?.collapseAppBar()
                }
            }
        }
    }

    /**
     * Handles three navigation kinds. Any other AchieveNavigation does nothing here.
     */
    private fun navigateTo(navigation: AchieveNavigation) {
        if (navigation is AchieveNavigation.DeeplinkNavigation) {
            (activity as? MainActivity)?.openUrlOrDeepLink(navigation.deeplink)
        } else if (navigation is AchieveNavigation.ShowDailyLootBonusDialog) {
            (activity as? MainActivity)?.showDailyLootCongrats(
                navigation.isEligibleForBonus,
                navigation.dailyLootSilverAmount
            )
        } else if (navigation is AchieveNavigation.InitialDailyLootClaimed) {
            (activity as? MainActivity)?.updateHudCurrencyAdded(
                CortexConstants.HANDLER_MAX_DELAY,
                navigation.reward?.currency
            )
        }
    }

    /**
     * Acts only when the loading resource carries no earlier data, so a refresh that still holds
     * the previous list leaves the row untouched. Placeholders replace the banners and the row
     * returns to position 0 once they are committed.
     */
    private fun onDailyBannersLoading(data: List<Any>?) {
        if (data == null) {
            timerIcon.gone()
            dailyProgress.gone()
            envelopeCardLayout.gone()

            dailyBannersRecyclerView.visible()
            dailyBannerAdapter.submitPlaceholders {
                dailyBannersRecyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * The envelope card takes the banner row's place and the countdown is hidden. A missing badge
     * counts as not shown.
     */
    private fun onDQEnvelopeSuccess(envelope: DailyQuestEnvelope) {
        envelopeCardLayout.visible()
        dailyBannersRecyclerView.gone()
        timerText.gone()
        timerIcon.gone()

        val showBadge = envelope.badge?.show == true

        if (showBadge) {
            envelopeAlertBadge.visible()
        } else {
            envelopeAlertBadge.gone()
        }

        // The open button shares the envelope card's click handling
        envelopeCard.setSafeOnClickListener(sharedViews = arrayOf(envelopeOpenButton)) {
            if (showBadge) viewModel.onNewEnvelopeCardClicked()
            (activity as? MainActivity)?.showEnvelopeDQC(true)
            analyticsManager.eventActionDQCEnvelopeTap()
        }

    }

    /**
     * Shows the banner row in place of the envelope and submits the new list.
     */
    private fun onDailyBannersSuccess(data: List<Any>) {
        timber.log.Timber.i("onDailyBannersSuccess: submitList = $data")

        envelopeCardLayout.gone()
        dailyBannersRecyclerView.visible()
        timerText.visible()
        timerIcon.visible()

        val oldList = dailyBannerAdapter.currentList
        // When the current list starts with an OOBE card and the banners changed, the
        // start-position scroll is re-armed and placeholders are submitted first. A
        // DailyBannersScrollAction carrying the new data is given as their commit callback.
        // Otherwise the data is submitted directly and scrolled to its start once committed.
        val shouldRefresh = isCurrentlyLoggedInDailyBannerList() && hasDailyBannersChanged(oldList, data)
        if (shouldRefresh) {
            shouldScrollDailyBanner = true
            dailyBannerAdapter.submitPlaceholders(DailyBannersScrollAction(this, data))
        } else {
            dailyBannerAdapter.submitList(data) {
                scrollDailyBannersToStartPosition(data)
            }
        }

        val dailyBanners = data.filterIsInstance<DailyBanner>()
        val completed = dailyBanners.filter {
            it.banner.achievement.progress.accessState == AccessState.Completed
        }
        val progressBarText = "${completed.size.toNumberFormat()} \u200E/ ${dailyBanners.size.toNumberFormat()}"

        dailyProgress.text = progressBarText
        dailyProgress.visible()
    }

    /**
     * Stubs appear only on a first load without data. A reload that still carries rows keeps them.
     */
    private fun onCareerLoading(data: List<CareerRow>?) {
        if (data == null) {
            careerAdapter.submitStubList()
        }
    }

    private fun onCareerSuccess(data: List<CareerRow>?) {
        careerAdapter.submitList(data)
        // Meta info is requested for the view model's latest banners, filtered to DailyBanner,
        // together with its latest careers. These are read from the streams rather than from this
        // method's argument.
        val dailyBanners = viewModel.dailyBanners.value?.data.orEmpty().filterIsInstance<DailyBanner>()
        val careers = viewModel.careers.value?.data.orEmpty()
        val metaDataItems = dailyBanners + careers
        remoteImageViewModel.submitObjects(metaDataItems)
    }

    /**
     * The level-up dialog is scheduled, after 5700 ms on the fragment's handler, only for a
     * non-null levelsPendingNotify that differs from the last one scheduled. For example, a first
     * claim carrying value X schedules it, and a second claim carrying X again falls through to
     * the HUD update with the claimed reward's currency.
     */
    private fun onClaimAchievementSuccess(banner: ClaimDailyBanner?, levelInfo: LevelInfo?) {
        banner?.dailyBanner?.achievementAnalyticsKey?.also { analyticsKey ->
            analyticsManager.eventDailyBannerClaimed(analyticsKey)
        }
        if (levelInfo?.levelsPendingNotify != null && levelInfo.levelsPendingNotify != levelsPendingNotified) {
            levelsPendingNotified = levelInfo.levelsPendingNotify
            val showMilestone = Runnable {
                (activity as? MainActivity)?.showLevelUpDialog(levelInfo)
            }
            mainThreadHandler.postDelayed(showMilestone, 5700L)
        } else {
            (activity as? MainActivity)?.updateHudCurrencyRemoved(banner?.claimedEntity?.reward?.currency)
        }
    }

    private fun onClaimAchievementError(message: String?, banner: DailyBanner?) {
        (activity as? MainActivity)?.updateHudCurrencyRemoved()
        message?.also {
            showMainErrorBottomDialog(it)
        }
    }

    override fun onCompletedDailyBannerClicked(dailyBanner: DailyBanner) {
        viewModel.onDailyBannerCompletedClick(dailyBanner)
    }

    override fun onClaimedDailyBannerClicked(dailyBanner: DailyBanner) {
        dailyBanner.achievementAnalyticsKey?.also { analyticsKey ->
            analyticsManager.eventActionAchieveDailyBannerClaimedTap(analyticsKey)
        }
    }

    override fun onAvailableDailyBannerClicked(dailyBanner: DailyBanner) {
        viewModel.onDailyBannerGoClick(dailyBanner)
        dailyBanner.achievementAnalyticsKey?.also { analyticsKey ->
            analyticsManager.eventActionAchieveDailyBannerGoTap(analyticsKey)
        }
    }

    /**
     * Starts the bonus-loot rewarded video and passes the constant REWARDED_VIDEO_MAX_DURATION to
     * the HUD update. A finished video with that placement triggers the refresh subscribed in
     * onViewCreated.
     */
    override fun onAvailableDailyBonusLootBannerClicked(dailyBanner: DailyBanner) {
        rewardedVideoViewModel.showDailyQuestBonus(dailyBanner.rewardedVideo)
        (activity as? MainActivity)?.updateHudCurrencyAdded(CortexConstants.REWARDED_VIDEO_MAX_DURATION)
        analyticsManager.eventActionBonusLootVideoWatchTap()
    }

    override fun onDisabledDailyBonusLootBannerClicked(dailyBanner: DailyBanner) {
        analyticsManager.eventActionBonusLootVideoDisabledTap()
    }

    /**
     * Asks the view model to claim, then passes 7700 to the HUD update. The result comes back
     * through claimedAchievementLiveData.
     */
    override fun onAwaitingClaimDailyBannerClicked(dailyBanner: DailyBanner) {
        viewModel.onDailyBannerClaimClick(dailyBanner)
        (activity as? MainActivity)?.updateHudCurrencyAdded(7700L)
        dailyBanner.achievementAnalyticsKey?.also { analyticsKey ->
            analyticsManager.eventActionAchieveDailyBannerClaimTap(analyticsKey)
        }
    }

    /**
     * A locked career opens nothing. A new one is only reported as shown.
     */
    override fun onLockedCareerClicked(career: Career, isNew: Boolean) {
        if (isNew) viewModel.onCareerShown(career)
    }

    /**
     * Reports a new career as shown, opens its detail screen inside the current tab and logs the
     * analytics key when there is one.
     */
    override fun onAvailableCareerClicked(career: Career, isNew: Boolean) {
        if (isNew) viewModel.onCareerShown(career)

        parentActivity?.addTabFragment(
            CareerDetailFragment.create(career.meta.id, career),
            "CareerDetailFragment"
        )

        career.meta.analyticsKey?.also { analyticsKey ->
            analyticsManager.eventActionAchieveCareerGoTap(analyticsKey)
        }
    }

    override fun onAwaitingClaimCareerClicked(career: Career) {
        timber.log.Timber.d("claimCareerReward: $career")
    }

    override fun onDailyBannerClaimAnimationStarted(bound: Rect, bitmap: Bitmap) {
        (activity as? MainActivity)?.scheduleSnapshot(bound, bitmap)
    }


    override fun onTabResume() {
        timber.log.Timber.v("onTabResume")
        viewModel.onResume(this)
    }

    private fun showMainErrorBottomDialog(message: String) {
        (activity as? MainActivity)?.showErrorMessage(message)
    }

    override fun onTabSelected() {
        timber.log.Timber.v("onTabSelected: ${AchieveFragment::class.java.simpleName} pos=$tabPosition")
    }

    override fun onTabUnselected() {
        timber.log.Timber.v("onTabUnselected:")
        timber.log.Timber.v("resumeHudUpdate on tab unselected")
        (activity as? MainActivity)?.updateHudCurrencyRemoved()
    }

    /**
     * The listener is cleared first so the countdown does not report its end again before the view
     * model reacts.
     */
    override fun onTimerEnd() {
        timerText.clearListener()
        viewModel.onDailyBannerTimerEnded()
    }

    override fun onOOBECardClicked(oobeCard: OOBECard) {
        shouldScrollDailyBanner = true
        viewModel.onOobeCardClick(oobeCard)
    }

    /**
     * Pending handler work and Rx subscriptions are dropped before the base teardown. The LiveData
     * observers need no removal because they were registered with viewLifecycleOwner.
     */
    override fun onDestroyView() {
        mainThreadHandler.clearQueue()
        disposable.clear()
        super.onDestroyView()
    }

    /**
     * Drops any pending banner-id scroll so that it is not replayed after the fragment returns.
     */
    override fun onPause() {
        super.onPause()
        progressBar.gone()
        pendingScrollDailyBannerId = null
    }

    /**
     * Temporary messages are only logged. All others are shown in the activity's error display.
     */
    internal fun onLoadDataError(message: Message) {
        message.let {
            if (it.isTemporary) {
                timber.log.Timber.w("onLoadDataError: error skipped ${message.descriptionText}")
            } else {
                showMainErrorBottomDialog(message.descriptionText)
            }
        }
    }

    /**
     * With Int.MAX_VALUE / 2 = 1073741823 and five items, the remainder is 3, so the start is
     * 1073741820, a multiple of the list size that lines up with data[0]. An OOBE card that
     * already has a positive view timestamp moves the start one further, past that card. Lists
     * without a leading OOBE card scroll to 0. Either way the scroll runs 250 ms later and then
     * replays pending requests, while the flag is cleared at once.
     */
    internal fun scrollDailyBannersToStartPosition(
        data: List<Any>?
    ) {
        if (shouldScrollDailyBanner.not()) {
            timber.log.Timber.w("scrollDailyBannersToStartPosition: shouldScrollDailyBanner = false")
            return
        }
        if (data.isNullOrEmpty()) {
            timber.log.Timber.w("scrollDailyBannersToStartPosition: list is empty/null")
            return
        }
        // Start near the middle of the virtual list, aligned to the first item
        var targetAdapterPosition = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % data.size
        val first = data[0]
        timber.log.Timber.v("scrollDailyBannersToStartPosition: startPosition=$targetAdapterPosition")
        if (first is OOBECard) {
            first.viewTimestamp.takeIf {
                it > 0
            }?.also {
                timber.log.Timber.v("scrollDailyBannersToStartPosition: OOBE read was ${it.toDebugTimeString()}")
                targetAdapterPosition++
            }
            mainThreadHandler.postDelayed({
                timber.log.Timber.v("scrollDailyBannersToStartPosition: smoothSnapToPosition startPosition=$targetAdapterPosition")
                dailyBannersRecyclerView.scrollThenSnapToPosition(
                    position = targetAdapterPosition,
                    handler = mainThreadHandler
                )
                scrollPendingDailyBanner()
            }, 250)
            shouldScrollDailyBanner = false
        } else {
            timber.log.Timber.v("scrollDailyBannersToStartPosition: first is not OOBECard")
            mainThreadHandler.postDelayed({
                timber.log.Timber.v("scrollDailyBannersToStartPosition: scrollToPosition position=0")
                dailyBannersRecyclerView.scrollThenSnapToPosition(
                    position = 0,
                    handler = mainThreadHandler
                )
                scrollPendingDailyBanner()
            }, 250)
            shouldScrollDailyBanner = false
        }
    }

    /**
     * Each pending request is posted a further 250 ms after the start scroll. The id is cleared
     * inside its runnable, and the loot flag only after its scroll has been started.
     */
    private fun scrollPendingDailyBanner() {
        pendingScrollDailyBannerId?.let {
            mainThreadHandler.postDelayed(
                ScrollPendingDailyBannerRunnable(it, this),
                250
            )
        }
        if (pendingScrollDailyLootBanner) {
            mainThreadHandler.postDelayed(
                Runnable {
                    timber.log.Timber.v("scrollPendingDailyBanner: scrollToDailyLootBanner")
                    scrollToDailyLootBanner()
                    pendingScrollDailyLootBanner = false
                },
                250
            )
        }
    }

    /**
     * Calls scrollToDailyBanner before clearing the id, so that call still sees a pending id and
     * bases the target on the first partly visible item.
     */
    private class ScrollPendingDailyBannerRunnable(
        private val itemId: String,
        private val fragment: AchieveFragment
    ) : Runnable {
        override fun run() {
            fragment.scrollToDailyBanner(itemId)
            fragment.pendingScrollDailyBannerId = null
        }
    }

    private class ScrollToDailyLootBannerRunnable(
        private val banner: DailyBanner,
        private val fragment: AchieveFragment
    ) : Runnable {
        /**
         * A list of at most one item is treated as not yet populated. The banner is found with
         * indexOf, which relies on the item's equals. When a bound holder at that position is
         * attached, its card is spotlighted at once. Otherwise the row scrolls there, and after
         * critical_action_delay the holder is looked up again and spotlighted only if it now
         * exists.
         */
        override fun run() {
            // Wait for data to be displayed first
            if (fragment.dailyBannerAdapter.currentList.size <= 1) {
                timber.log.Timber.w("scrollToDailyLootBanner: List not even populated.")
                return
            }
            // This is the index in the whole list, used as an adapter position. When no
            // position results, nothing scrolls.
            val targetAdapterPosition = fragment.dailyBannerAdapter.currentList
                .indexOf(banner).takeIf { it >= 0 }
                ?: let {
                    timber.log.Timber.w("scrollToDailyLootBanner: List does not contain the Daily Loot Banner")
                    return
                }
            timber.log.Timber.v("scrollToDailyLootBanner: targetAdapterPosition=$targetAdapterPosition")

            // Only attached children are examined, so a banner scrolled off screen has no holder
            // here.
            val visibleCard = fragment.dailyBannersRecyclerView.children
                .map(fragment.dailyBannersRecyclerView::getChildViewHolder)
                .filterIsInstance<DailyBannerAdapter.BannerViewHolder>().firstOrNull {
                it.bindingAdapterPosition == targetAdapterPosition
            }?.let {
                // If banner is already visible on screen
                it.itemView
            } ?: let {
                // Banner is not visible, must scroll to proper position first to get a ViewHolder
                fragment.dailyBannersRecyclerView.scrollThenSnapToPosition(
                    position = targetAdapterPosition,
                    handler = fragment.mainThreadHandler
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    Runnable {
                        (fragment.dailyBannersRecyclerView
                            .findViewHolderForAdapterPosition(targetAdapterPosition) as? DailyBannerAdapter.BannerViewHolder)?.let {
                            spotlightCard(it.itemView, SNEAK_PEEK_DURATION_MS, fragment.rootView)
                        }
                    },
                    critical_action_delay
                )
                // Null here, as well as no holder, skips the immediate spotlight below, because
                // the delayed runnable takes care of it.
                null
            }
            visibleCard?.also {
                spotlightCard(it, SNEAK_PEEK_DURATION_MS, fragment.rootView)
            }
        }

        /**
         * Draws the eye to one card: it grows a little above the rest of [rootView] and settles
         * back over [durationMs]. (A member, not a top-level function: the file's class name,
         * AchieveFragmentKt, is taken by the Java class of that name.)
         */
        private fun spotlightCard(card: View, durationMs: Long, rootView: View) {
            // The original elevation is kept so that it can be restored. Raising by density * 8
            // lifts the card 8 dp, for example 22 px at density 2.75. With the 1500 ms sneak peek,
            // the card grows to 1.05 scale over 750 ms and shrinks back over another 750 ms.
            val raisedZ = card.translationZ
            card.translationZ = raisedZ + rootView.resources.displayMetrics.density * 8
            card.animate()
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setDuration(durationMs / 2)
                .withEndAction {
                    card.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(durationMs / 2)
                        .withEndAction { card.translationZ = raisedZ }
                }
        }
    }

    /** Brings the tab back to its top with the app bar expanded, as when the tab is reselected. */
    fun resetToTop() {
        // Scrolls the nested page to its top and expands the app bar.
        nestedScrollView.smoothScrollTo(0, 0)
        (activity as? MainActivity)?.expandAppBar()
    }

    /**
     * A request made while loading without data is stored and replayed later. Otherwise the page
     * returns to the top and the banner's index in the current list is mapped next to the current
     * virtual position. For example, with five items and a start position of 1073741822, the base
     * is 1073741822 - 2 = 1073741820, so index 3 becomes 1073741823. If nothing is visible, the
     * start is -1 and -1 - (-1 % 5) adds 0.
     */
    fun scrollToDailyBanner(achievementId: String) {
        timber.log.Timber.v("scrollToDailyBanner: $achievementId")
        // Wait for data to be displayed first
        if (viewModel.dailyBanners.value?.status == 0
            && viewModel.dailyBanners.value?.data == null
        ) {
            timber.log.Timber.v("scrollToDailyBanner: still loading")
            pendingScrollDailyBannerId = achievementId
            return
        }
        nestedScrollView.smoothScrollTo(0, 0)
        (activity as? MainActivity)?.expandAppBar()
        var targetIndex = dailyBannerAdapter.currentList.indexOfFirst {
            it is DailyBanner && it.achievementId == achievementId
        }

        // An empty list also ends here, so listSize is at least 1 in the modulo below.
        if (targetIndex < 0) {
            timber.log.Timber.w("scrollToDailyBanner:Daily banner does not exist, cannot scroll to.")
            return
        }

        val layoutManager = (dailyBannersRecyclerView.layoutManager as LinearLayoutManager)
        val listSize = dailyBannerAdapter.currentList.size
        val startPos = if (pendingScrollDailyBannerId != null) {
            layoutManager.findFirstVisibleItemPosition()
        } else {
            layoutManager.findFirstCompletelyVisibleItemPosition()
        }
        timber.log.Timber.v("scrollToDailyBanner: listSize=$listSize targetPosition=$targetIndex")
        // Adjust the position in the virtual space according to the current location
        targetIndex += startPos - (startPos % listSize)

        // In right-to-left locales the item snaps to the end edge instead of the start edge.
        val snapPref = if (isLocaleRTL()) LinearSmoothScroller.SNAP_TO_END else LinearSmoothScroller.SNAP_TO_START
        timber.log.Timber.v("scrollToDailyBanner: targetAdapterPosition=$targetIndex snapPref=$snapPref")
        dailyBannersRecyclerView.smoothSnapToPosition(
            targetIndex,
            snapPref
        )
    }

    /**
     * Marks the request pending while loading without data. Otherwise the first DailyBanner
     * flagged as daily loot is spotlighted 500 ms later, and nothing happens when there is none.
     */
    fun scrollToDailyLootBanner() {
        if (viewModel.dailyBanners.value?.status == 0
            && viewModel.dailyBanners.value?.data == null
        ) {
            pendingScrollDailyLootBanner = true
            return
        }

        dailyBannerAdapter.currentList
            .filterIsInstance<DailyBanner>()
            .find { it.isDailyLoot }
            ?.also {
                mainThreadHandler.postDelayed(
                    ScrollToDailyLootBannerRunnable(it, this),
                    500
                )
            }
    }

    companion object {
        private const val SCROLL_DAILY_BANNER_BY_OFFSET = false
        private const val SNEAK_PEEK_DURATION_MS = 1500L
        /** The wait for a scroll to settle before its item view is looked up. */
        private const val critical_action_delay = 500L
        /**
         * Public tag constant for this fragment.
         */
        const val TAG = "AchieveFragment"

        @JvmStatic
        fun create(): AchieveFragment {
            return AchieveFragment()
        }
    }
}

/**
 * Equal lists are unchanged and lists of different sizes are changed. Otherwise only the
 * achievement ids of DailyBanner items are compared, in order. For example, [OOBE, A, B] against
 * [OOBE, B, A] counts as changed, while lists whose banners differ only in fields other than the
 * id count as unchanged.
 */
internal fun hasDailyBannersChanged(old: List<Any>, new: List<Any>): Boolean {
    if (old == new) {
        return false
    }
    if (old.size != new.size) {
        return true
    }

    val oldAchievements = old
        .filterIsInstance<DailyBanner>().map { it.achievementId }
    val newAchievements = new
        .filterIsInstance<DailyBanner>().map { it.achievementId }

    return oldAchievements != newAchievements
}
