/*
 * Shows a leaderboard screen with daily, weekly, monthly and event tabs, and renders whatever
 * LeaderboardViewModel publishes. The view model's leaderboard resource drives three render paths
 * (loading, success, error), while separate LiveData streams drive tab highlighting and a sign-in
 * or login banner. A successful load fills the list through LeaderboardController, the top-three
 * podium, the footer, the countdown timer and the event banner. It then points once at the current
 * user's row, or at the event banner, via delayed calls on a main-thread Handler. The fragment
 * also acts as a TimerListener that reloads when the countdown ends, and as a FocusInterceptor
 * that routes D-pad focus across the tab row.
 */
package com.daltanor.cortex.ui.leaderboard

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import app.analytics.ViewName
import app.analytics.sendViewEvent
import app.analytics.trackSignIn
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.ui.extensions.scaleByOneDp
import app.util.AppLauncher
import app.util.StyledMessage
import app.util.TimeUtils
import app.util.applyDebugLogging
import app.util.getDrawableCompat
import app.util.isAncestorOf as hasDescendant
import app.util.hide
import app.util.highlightSubstrings
import app.util.isVisible
import app.util.makeInvisible
import app.util.removeCallbacksToken
import app.util.setDebouncedClickListener
import app.util.show
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.ui.achieve.TimerListener
import com.daltanor.cortex.ui.achieve.TimerTextView
import com.daltanor.cortex.ui.base.CustomToolbar
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.PersistBannerView
import com.daltanor.cortex.utils.Insets
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.FadeScaleItemAnimator
import com.daltanor.cortex.widget.LoadableLayout
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Implements FocusInterceptor so resolveKeyAction can steer D-pad focus. Implements TimerListener
 * so the countdown in tvTimer can trigger refresh when it ends.
 */
class LeaderboardFragment : BaseMainFragment(), FocusInterceptor, TimerListener {

    /**
     * Set by AppComponentHolder in onAttach. It must be set before viewModel is first read,
     * because the viewModels delegate uses this factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    companion object {
        private const val EXTRA_DEFAULT_BRACKET_TYPE = "extra_default_bracket_type"
        // If true (default), points at the user's position once the leaderboard has loaded
        private const val EXTRA_IS_ANIMATE_USER_POS = "EXTRA_IS_ANIMATE_USER_POS"

        /**
         * Builds the fragment with its arguments bundle. When type is null no bundle is set at
         * all, so animateUserPos is dropped and shouldAnimateUserPos falls back to true.
         * defaultBracketType then resolves from a null string.
         */
        fun newInstance(
            type: BracketType?,
            animateUserPos: Boolean,
        ): LeaderboardFragment {
            return LeaderboardFragment()
                .apply {
                    if (type != null) {
                        arguments = Bundle()
                            .apply {
                                // Stores the enum by name; defaultBracketType reads it back
                                // through BracketType.find.
                                putString(EXTRA_DEFAULT_BRACKET_TYPE, type.name)
                                putBoolean(EXTRA_IS_ANIMATE_USER_POS, animateUserPos)
                            }
                    }
                }
        }
    }

    /**
     * A fixed screen name string handed to the base fragment.
     */
    override val screenName: String get() = "LeaderboardFragment"

    private val toolbar by lazy { rootView.findViewById<CustomToolbar>(R.id.toolbar) }
    private val tvTitle by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    /**
     * The item animator is attached the first time this view is read, which happens when
     * leaderboardController is first created.
     */
    private val rvLeaderboard by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_leaderboard).also {
            it.itemAnimator = FadeScaleItemAnimator()
        }
    }
    private val positionFirstView by lazy {
        rootView.findViewById<LeaderboardTopPositionView>(R.id.position_first)
    }
    private val positionSecondView by lazy {
        rootView.findViewById<LeaderboardTopPositionView>(R.id.position_second)
    }
    private val positionThirdView by lazy {
        rootView.findViewById<LeaderboardTopPositionView>(R.id.position_third)
    }

    private val btnDaily by lazy { rootView.findViewById<Button>(R.id.btn_tab_daily) }
    private val btnWeekly by lazy { rootView.findViewById<Button>(R.id.btn_tab_weekly) }
    private val btnMonthly by lazy { rootView.findViewById<Button>(R.id.btn_tab_monthly) }
    private val btnEvent by lazy { rootView.findViewById<Button>(R.id.btn_event) }

    private val nestedScrollView by lazy { rootView.findViewById<NestedScrollView>(R.id.nested_scroll_view) }
    private val tvLastUpdate by lazy { rootView.findViewById<TextView>(R.id.tv_update_time) }
    private val tvFooterText by lazy { rootView.findViewById<TextView>(R.id.tv_footer_text) }
    private val loadableLayout by lazy { rootView.findViewById<LoadableLayout>(R.id.loadable_layout_content) }
    private val persistBannerView by lazy { rootView.findViewById<PersistBannerView>(R.id.persist_banner_view) }
    private val loadingView: FrameLayout by lazy { rootView.findViewById(R.id.loading_view) }
    private val tvTimer: TimerTextView by lazy { rootView.findViewById(R.id.tv_timer) }
    private val ivTimer: ImageView by lazy { rootView.findViewById(R.id.iv_timer) }

    private val ivEventIcon: CortexImageView by lazy { rootView.findViewById(R.id.iv_event_icon) }
    private val tvEventName: TextView by lazy { rootView.findViewById(R.id.tv_event_name) }
    private val leaderboardContentGroup: Group by lazy {
        rootView.findViewById(R.id.leaderboard_content_group)
    }
    private val tvNextEvent: TextView by lazy { rootView.findViewById(R.id.tv_next_event) }
    private val llEventResult: ViewGroup by lazy { rootView.findViewById(R.id.ll_event_result) }
    private val llEventNoResult: ViewGroup by lazy { rootView.findViewById(R.id.ll_event_no_result) }
    private val tvNoResults: TextView by lazy { rootView.findViewById(R.id.tv_no_results) }

    private val tvMessageText: TextView by lazy { rootView.findViewById(R.id.tv_message_text) }
    private val btnMessageAction: Button by lazy { rootView.findViewById(R.id.btn_message_action) }
    private val layoutError: ViewGroup by lazy { rootView.findViewById(R.id.layout_error) }

    /**
     * Created lazily with the injected factory. Every LiveData observed in onViewCreated comes
     * from this instance.
     */
    private val viewModel by viewModels<LeaderboardViewModel> { viewModelFactory }
    /**
     * Ensures renderLeaderboard calls selectBracket for the argument's default bracket at most
     * once, after the first successful load.
     */
    private var bracketRequested = false
    /**
     * Ensures maybeAnimateUserPos points at the user's row at most once for this fragment
     * instance, even though renderLeaderboard runs on every successful load.
     */
    private var hasAnimatedUserPos = false
    /**
     * Runs the delayed indicateUserPos and indicateEvent calls on the main thread. It is cleared
     * in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The first read builds the controller and attaches its adapter to rvLeaderboard. Either
     * renderLeaderboard or indicateUserPos can trigger that first read.
     */
    private val leaderboardController by lazy {
        LeaderboardController(requireContext()).also {
            it.applyDebugLogging(requireContext())
            rvLeaderboard.adapter = it.adapter
        }
    }

    lateinit var rootView: View

    override val contentView: View get() = rootView
    /**
     * Recomputed on every read from the arguments. It is null when no bundle was set or when
     * BracketType.find yields null for the stored name.
     */
    private val defaultBracketType: BracketType?
        get() {
            val typeStr = arguments?.getString(EXTRA_DEFAULT_BRACKET_TYPE)
            return BracketType.find(typeStr)
        }

    /**
     * Defaults to true both when arguments are missing and when the key is absent.
     */
    fun shouldAnimateUserPos(): Boolean {
        return arguments?.getBoolean(EXTRA_IS_ANIMATE_USER_POS, true) ?: true
    }

    /**
     * Injection runs before super.onAttach, so both injected fields are set before any later
     * lifecycle step reads viewModel.
     */
    override fun onAttach(context: Context) {
        AppComponentHolder.getComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cast throws if the layout's root is not a ConstraintLayout.
        rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false)
                as ConstraintLayout
        return rootView
    }

    /**
     * Clears the handler after super. Pending indicateUserPos or indicateEvent calls touch views
     * and the activity overlay, so they must not run once the view is gone. Removing the timer
     * listener stops onTimerFinished from calling refresh after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksToken()
        tvTimer.clearListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the observers are attached, so the tab buttons and title are ready when the
        // first resource is delivered.
        setupViews()

        // A clickable root consumes touches that hit no child view, so they do not reach whatever
        // lies beneath this fragment.
        view.isClickable = true

        // The status is an Int: 0 is loading, which may carry cached data; 1 is success, where
        // data is required non-null and `!!` throws otherwise; 2 is error, with a message and
        // optional actions.
        viewModel.leaderboard.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // loading
                0 -> renderLoading(resource.data)
                // success
                1 -> renderLeaderboard(resource.data!!)
                // error
                2 -> showError(resource.message, resource.errorActions)
            }
        }

        // Keeps the highlighted tab in step with the view model's bracket, including changes that
        // selectTab did not start. Any bracket type outside the four listed leaves the highlight
        // unchanged.
        viewModel.selectedBracket.observe(viewLifecycleOwner) { tabType ->
            val tabButton = when (tabType) {
                BracketType.DAILY -> btnDaily
                BracketType.WEEKLY -> btnWeekly
                BracketType.MONTHLY -> btnMonthly
                BracketType.EVENT -> btnEvent
                else -> null
            }

            if (tabButton != null) {
                highlightTab(tabButton)
            }
        }

        if (defaultBracketType != null) {
            bracketRequested = false
        }
        // Starts a load on every view creation. The default bracket is applied only later, in
        // renderLeaderboard, once data has arrived.
        viewModel.loadLeaderboard()

        // Maps each state to a banner. The empty state shows the sign-in banner, the error state
        // shows the login banner, and the loaded state hides the banner.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { navigationDestination ->
            when (navigationDestination) {
                is LeaderboardState.LeaderboardStateEmpty -> {
                    showSignInBanner()
                }
                is LeaderboardState.LeaderboardStateError -> {
                    showLoginBanner()
                }
                is LeaderboardState.LeaderboardStateLoaded -> {
                    hideBanner()
                }
            }
        }

        tvTimer.setTimerListener(this)
    }

    private fun hideBanner() {
        persistBannerView.hide()
    }

    /**
     * Shows the event-banner tooltip only when the event result banner is visible and the event
     * tab is selected; otherwise it only logs a warning. The padding is 8 dp vertically and 16 dp
     * horizontally, each rounded to whole pixels.
     */
    private fun indicateEvent() {
        timber.log.Timber.i("indicateEvent: llEventContent.isVisible()=${llEventResult.isVisible}")
        timber.log.Timber.i("indicateEvent: viewModel.selectedBracketType.value=${viewModel.selectedBracket.value}")
        if (llEventResult.isVisible && viewModel.selectedBracket.value == BracketType.EVENT) {
            val paddingVertical =
                resources.scaleByOneDp(8f).roundToInt()
            val paddingHorizontal =
                resources.scaleByOneDp(16f).roundToInt()
            showTooltip(
                "indicate_event_banner",
                llEventResult,
                llEventResult,
                Insets(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical),
            )
        } else {
            timber.log.Timber.w("indicateEvent: event banner not usable")
        }
    }

    /**
     * With a positive delay, the method reposts itself with delay 0 and the same flag, then
     * returns. Called with delay 0, it looks for the current user's row in the controller's list.
     */
    private fun indicateUserPos(delayMs: Long = 0, invokeRecursive: Boolean = true) {
        if (delayMs > 0) {
            handler.postDelayed({ indicateUserPos(0, invokeRecursive) }, delayMs)
            return
        }

        // renderLeaderboard puts the current user item first when it exists, so this is normally
        // index 0, or -1 when there is no such item.
        val currentUserIndex =
            leaderboardController.leaderboardList.indexOfFirst { it is LeaderboardCurrentUserItem }
        timber.log.Timber.i("indicateUserPos: finding LeaderboardCurrentUserItem")
        if (currentUserIndex > -1) {
            timber.log.Timber.i("indicateUserPos: User index found $currentUserIndex")
            // Returns silently when the row has no view holder yet, for example before layout or
            // when the row is off screen.
            val itemView =
                rvLeaderboard.findViewHolderForAdapterPosition(currentUserIndex)?.itemView
                    ?: return
            val view: View? = itemView.findViewById(R.id.container)
            // In landscape the method scrolls the outer NestedScrollView down by 100 dp, then
            // retries after 250 ms with invokeRecursive false. The retry skips this branch, so it
            // scrolls at most once and then shows the tooltip.
            if (isLandscape && invokeRecursive) {
                timber.log.Timber.i("indicateUserPos: isLandscape auto adjusting")
                nestedScrollView.scrollBy(0, resources.scaleByOneDp(100f).roundToInt())
                // check again after the scroll, without adjusting a second time
                indicateUserPos(250L, false)
                return
            }

            // The tooltip highlights the row's inner container, while taps are locked to the whole
            // row view.
            if (view != null) {
                showTooltip(
                    "indicate_leaderboard_pos",
                    view,
                    itemView,
                )
            }
        } else {
            // Without a current-user row, it falls back to pointing at the event banner after 500
            // ms. indicateEvent checks the event tab and banner visibility itself.
            handler.postDelayed({
                indicateEvent()
            }, 500L)
            timber.log.Timber.i("indicateUserPos: Cannot find user pos but user is on event tab")
        }
    }

    /**
     * Does nothing unless the host activity is a MainActivity, because the safe cast yields null.
     * The target view is passed both as the highlighted view and as the hidden view.
     */
    private fun showTooltip(
        tooltipKey: String,
        targetView: View,
        lockInToView: View?,
        paddingOffsetDp: Insets? = null,
        paddingTooltipOffsetDp: Insets? = null,
    ) {
        (activity as? MainActivity)?.showIndicateOverlay(
            name = tooltipKey,
            highlightView = targetView,
            hiddenView = targetView,
            performClickView = lockInToView,
            decoPaddingInsets = paddingOffsetDp ?: paddingTooltipOffsetDp,
        )
    }

    private fun setupViews() {
        // Sends the back-navigation analytics event before handling the back press.
        toolbar.backArrowIcon.setOnClickListener {
            analyticsManager.sendViewEvent(
                EventCategory.CATEGORY_SILVER_LEADERBOARD,
                ViewName.VIEW_LEADERBOARD_BACK,
            )
            handleBackPress()
        }
        // Both strings are lowercased, so the styled second title is matched against text in the
        // same case as the first title.
        tvTitle.text = getString(R.string.leaderboard_title_1).lowercase()
            .highlightSubstrings(
                StyledMessage(
                    getString(R.string.leaderboard_title_2).lowercase(),
                    color = Color.WHITE,
                    typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_light),
                ),
            )

        // Each tab calls selectTab with its own bracket type. The debounced listener limits
        // repeated taps, and selectTab guards against running when the fragment is detached.
        btnDaily.setDebouncedClickListener { selectTab(it as Button, BracketType.DAILY) }
        btnWeekly.setDebouncedClickListener { selectTab(it as Button, BracketType.WEEKLY) }
        btnMonthly.setDebouncedClickListener { selectTab(it as Button, BracketType.MONTHLY) }
        btnEvent.setDebouncedClickListener { selectTab(it as Button, BracketType.EVENT) }
    }

    /**
     * Reloads without changing the selected bracket. onTimerFinished and external callers use it.
     */
    fun refresh() {
        viewModel.loadLeaderboard()
    }

    /** The bracket's countdown ran out: load the next bracket's standings. */
    override fun onTimerFinished() {
        refresh()
    }

    /**
     * Resets the loadable layout, hides both loading indicators, and swaps the content and
     * no-result views for the error layout. The retry button calls loadLeaderboard again;
     * errorActions is passed in but not used here.
     */
    private fun showError(message: String?, errorActions: List<ErrorAction>?) {
        loadableLayout.reset()

        loadingView.hide()
        leaderboardContentGroup.hide()
        llEventNoResult.hide()
        layoutError.show()

        tvMessageText.text = message
        btnMessageAction.setOnClickListener { viewModel.loadLeaderboard() }
    }

    /**
     * Chooses the indicator by whether cached data exists. With none, the full LoadableLayout
     * spinner shows. With cached data, only loadingView appears, and the previously rendered
     * content stays in place.
     */
    private fun renderLoading(content: LeaderboardContent?) {
        // only show full screen loading if we don't have any cached data yet
        if (content == null) {
            loadableLayout.showLoading()
        } else {
            loadingView.show()
        }
    }

    /**
     * Clears both loading indicators, then renders the timer before the empty check, so the
     * countdown or date stays current even when there are no standings.
     */
    private fun renderLeaderboard(content: LeaderboardContent) {
        loadableLayout.reset()
        loadingView.hide()

        renderTimer(content)

        // Empty standings switch to the event/no-result header and skip the list, podium, footer,
        // banner and user pointer.
        if (content.bracketLeaderboard.isEmpty()) {
            renderEventHeader(content)
            return
        }
        leaderboardContentGroup.show()
        llEventNoResult.hide()
        layoutError.hide()

        // show user ranking on top
        leaderboardController.leaderboardList = content.currentUserItem?.let {
            // add current user to the top of the list if exists
            listOf(it) + content.rankingItems
        } ?: content.rankingItems

        // The podium reads rankingItems without the prepended user row, so it always shows the
        // true top three.
        renderTopPositions(content.rankingItems)

        setLastUpdate(content.fetchTime)

        // The footer comes from the bracket's own text first. Failing that, event brackets use the
        // default event disclaimer, and other brackets pass null, which setBottomContent turns
        // into the general bottom text.
        val bottomContent = content.bracketFooterText ?: run {
            if (content.bracketType == BracketType.EVENT) {
                getString(R.string.event_leaderboard_disclaimer_default)
            } else {
                null
            }
        }
        setBottomContent(bottomContent)

        renderEventBanner(content)

        // Runs after the list has been assigned, because indicateUserPos searches that list after
        // its 500 ms delay.
        maybeAnimateUserPos()

        // Request default tab type, if data is loaded
        if (!bracketRequested) {
            // Applies the argument's bracket only after the first successful load.
            // bracketRequested is set first, so the load that selectBracket may start does not
            // select the bracket again.
            val defaultBracketType = defaultBracketType
            if (defaultBracketType != null) {
                bracketRequested = true
                viewModel.selectBracket(defaultBracketType)
            }
        }
    }

    /**
     * The isAdded check returns early when the fragment is detached; otherwise requireContext in
     * highlightTab would throw. The tab is highlighted at once, before the view model updates
     * selectedBracket, which highlights the same tab again.
     */
    private fun selectTab(button: Button, type: BracketType) {
        if (!isAdded) {
            return
        }
        analyticsManager.sendViewEvent(
            EventCategory.CATEGORY_SILVER_LEADERBOARD,
            ViewName.VIEW_LEADERBOARD_TAB_CLICKED,
            AnalyticsProperty.PROP_TAB to type.name,
        )
        highlightTab(button)
        viewModel.selectBracket(type)
    }

    /**
     * The flag is set before the delayed call is posted. Later successful loads, such as tab
     * switches or timer refreshes, therefore never point at the user again.
     */
    private fun maybeAnimateUserPos() {
        if (!hasAnimatedUserPos) {
            if (shouldAnimateUserPos()) {
                hasAnimatedUserPos = true
                indicateUserPos(500L)
            }
        }
    }

    private fun setBottomContent(text: String?) {
        tvFooterText.text = text ?: getString(R.string.leaderboard_bottom_content)
    }

    /**
     * Used when a bracket has no standings; it hides the list and error views and shows the
     * no-result block. On the event tab the "no results" text shows only when an event object
     * exists, and the next-event line is always shown.
     */
    private fun renderEventHeader(content: LeaderboardContent) {
        leaderboardContentGroup.hide()
        layoutError.hide()
        llEventNoResult.show()
        when (content.bracketType) {
            BracketType.EVENT -> {
                if (content.bracketLeaderboard.event != null) {
                    tvNoResults.show()
                } else {
                    tvNoResults.hide()
                }

                tvNextEvent.show()
                // A known upcoming event puts its formatted month-day into the string and styles
                // it in primary bold. With none, the coming-soon text is inserted unstyled.
                if (content.nextUpcomingEvent != null) {
                    val date = TimeUtils.formatMonthDay(resources, content.nextUpcomingEvent.startTime)
                    val styledDate = StyledMessage(
                        text = date,
                        color = ResourcesCompat.getColor(resources, R.color.colorPrimary, null),
                        typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_bold),
                    )
                    tvNextEvent.text = getString(R.string.leaderboard_event_next, date)
                        .highlightSubstrings(styledDate)
                } else {
                    tvNextEvent.text = getString(
                        R.string.leaderboard_event_next,
                        getString(R.string.leaderboard_event_coming_soon),
                    )
                }
            }

            else -> {
                tvNextEvent.hide()
                tvNoResults.show()
            }
        }
    }

    /**
     * Uses the same body and style as showSignInBanner; only the positive button label differs.
     * Its button opens login through openLogin.
     */
    private fun showLoginBanner() {
        val bannerStyle = PersistBannerView.BannerStyle(
            buttonStyle = PersistBannerView.ButtonStyle.BlackWhiteRound,
            backgroundColor = resources.getColor(R.color.black, null),
            textColor = resources.getColor(R.color.colorPrimary, null),
        )
        persistBannerView.showBanner(
            bodyText = getString(R.string.leaderboard_banner_title),
            positiveButton = getString(R.string.login),
            bannerStyle = bannerStyle,
            iconImage = null,
            dismissButtonImage = null,
            backgroundImageUri = null,
        ) {
            openLogin()
            true
        }
    }

    /**
     * Shown for the empty state. It differs from showLoginBanner only in its button label, and its
     * click also goes through openLogin.
     */
    private fun showSignInBanner() {
        val bannerStyle = PersistBannerView.BannerStyle(
            buttonStyle = PersistBannerView.ButtonStyle.BlackWhiteRound,
            backgroundColor = resources.getColor(R.color.black, null),
            textColor = resources.getColor(R.color.colorPrimary, null),
        )
        persistBannerView.showBanner(
            bodyText = getString(R.string.leaderboard_banner_title),
            positiveButton = getString(R.string.sign_in),
            bannerStyle = bannerStyle,
            iconImage = null,
            dismissButtonImage = null,
            backgroundImageUri = null,
        ) {
            openLogin()
            true
        }
    }

    /**
     * Starts the delayed auth launch first, then records the sign-in analytics event.
     */
    private fun openLogin() {
        AppLauncher.launchAuthDelayed(requireContext())
        analyticsManager.trackSignIn()
    }

    /**
     * The banner appears only on the event tab with a non-null event. Ongoing and upcoming events
     * show the icon and title in white. An ended event shows a two-line text with the title in
     * white bold and the finalizing note in gray regular at the 14 size. Any other event state,
     * and all other tabs, hide the banner.
     */
    private fun renderEventBanner(content: LeaderboardContent) {
        val event = content.bracketLeaderboard.event
        if (content.bracketType == BracketType.EVENT && event != null) {
            when {
                event.isOnGoing() || event.isUpcoming() -> {
                    llEventResult.show()
                    ivEventIcon.loadImageOrPlaceholder(event.iconImageUrl)
                    tvEventName.text = event.title
                    tvEventName.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.white, null),
                    )
                }

                event.isEnded() -> {
                    llEventResult.show()
                    ivEventIcon.loadImageOrPlaceholder(event.iconImageUrl)
                    tvEventName.setTextColor(
                        ResourcesCompat.getColor(resources, R.color.leaderboard_result_title, null),
                    )
                    tvEventName.text = (getString(
                        R.string.leaderboard_event_result,
                        event.title,
                    ) + "\n" + getString(R.string.leaderboard_event_results_finalizing))
                        .highlightSubstrings(
                            StyledMessage(
                                event.title,
                                ResourcesCompat.getColor(resources, R.color.white, null),
                                ResourcesCompat.getFont(requireContext(), R.font.roboto_bold),
                            ),
                            StyledMessage(
                                getString(R.string.leaderboard_event_results_finalizing),
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.colorTaupeGray,
                                    null,
                                ),
                                ResourcesCompat.getFont(requireContext(), R.font.roboto_regular),
                                textSize = resources.getDimensionPixelSize(R.dimen.text_size_14),
                            ),
                        )
                }

                else -> llEventResult.hide()
            }
        } else {
            llEventResult.hide()
        }
    }

    /**
     * Styles all four tab buttons on each call, so exactly one button ends up in primary color
     * with the black font when it is one of the four. Every other button gets white text and the
     * regular font.
     */
    private fun highlightTab(button: Button) {
        listOf(btnDaily, btnWeekly, btnMonthly, btnEvent).forEach { b ->
            if (b == button) {
                button.setTextColor(requireContext().resources.getColor(R.color.colorPrimary, null))
                button.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_black)
            } else {
                b.setTextColor(requireContext().resources.getColor(R.color.colorWhite, null))
                b.typeface = ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
            }
        }
    }

    /**
     * An ongoing event takes priority and starts a live countdown to its end time; reaching it
     * calls onTimerFinished and so refresh. An upcoming event cancels any countdown and shows its
     * start date as static uppercase short text. Otherwise the timer is cancelled and both views
     * are hidden.
     */
    private fun renderTimer(content: LeaderboardContent) {
        when {
            content.ongoingEvent != null -> {
                tvTimer.show()
                ivTimer.show()
                tvTimer.setTargetTime(content.ongoingEvent.endTime)
                ivTimer.setImageDrawable(
                    getDrawableCompat(
                        requireContext(),
                        R.drawable.ic_daily_timer,
                    ),
                )
            }

            content.nextUpcomingEvent != null -> {
                tvTimer.show()
                tvTimer.cancelTimer()
                ivTimer.show()
                // Display date for upcoming event
                tvTimer.text =
                    TimeUtils.formatMonthDayShort(resources, content.nextUpcomingEvent.startTime)
                        .uppercase()
                ivTimer.setImageDrawable(
                    getDrawableCompat(
                        requireContext(),
                        R.drawable.ic_schedule,
                    ),
                )
            }

            else -> {
                tvTimer.cancelTimer()
                tvTimer.hide()
                ivTimer.hide()
            }
        }
    }

    /**
     * Fills the podium slots from indices 0, 1 and 2. A slot with no item uses makeInvisible
     * instead of hide. For example, two rankings fill first and second, and leave third invisible.
     */
    private fun renderTopPositions(rankingItems: List<LeaderboardNormalItem>) {
        val firstItem = rankingItems.getOrNull(0)
        if (firstItem != null) {
            positionFirstView.show()
            positionFirstView.bindRanking(firstItem.ranking)
        } else {
            positionFirstView.makeInvisible()
        }

        val secondItem = rankingItems.getOrNull(1)
        if (secondItem != null) {
            positionSecondView.show()
            positionSecondView.bindRanking(secondItem.ranking)
        } else {
            positionSecondView.makeInvisible()
        }

        val thirdItem = rankingItems.getOrNull(2)
        if (thirdItem != null) {
            positionThirdView.show()
            positionThirdView.bindRanking(thirdItem.ranking)
        } else {
            positionThirdView.makeInvisible()
        }
    }

    /**
     * Clamps the shown fetch time to at least one minute before now. For example, with now =
     * 1,000,000 ms the cap is 940,000. A fetch at 990,000 is shown as 940,000, and a fetch at
     * 900,000 stays 900,000.
     */
    private fun setLastUpdate(fetchTime: Long) {
        // the shown update time is never later than one day ago
        val completelyAgo = TimeUtils.now() - org.threeten.bp.Duration.ofMinutes(1L).toMillis()
        val correctedFetchTime = min(fetchTime, completelyAgo)
        val formattedTime =
            TimeUtils.formatTimeAgo(resources, fetchTime = correctedFetchTime)
        tvLastUpdate.text = getString(R.string.leaderboard_last_update, formattedTime)
    }

    /**
     * When focus lies outside this fragment's view tree, including a null focus, the back arrow
     * gets focus. The back arrow only handles Down, moving to the daily tab.
     */
    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection): KeyAction {
        if (rootView.hasDescendant(focusedView).not()) {
            return KeyAction.FocusViewKeyAction(toolbar.backArrowIcon)
        }

        return when (focusedView) {
            toolbar.backArrowIcon -> {
                when (keyInput) {
                    DpadDirection.Up -> KeyAction.PassthroughKeyAction()
                    DpadDirection.Down -> KeyAction.FocusViewKeyAction(btnDaily)
                    DpadDirection.Left -> KeyAction.PassthroughKeyAction()
                    DpadDirection.Right -> KeyAction.PassthroughKeyAction()
                }
            }
            // In the tab row, Up and Down are consumed so focus stays on the tabs. Left and Right
            // step through daily, weekly, monthly and event. Left from daily and Right from event
            // pass through; for example, Right on monthly focuses event, and Right again passes
            // the key on.
            btnDaily -> {
                when (keyInput) {
                    DpadDirection.Up -> KeyAction.HandledKeyAction()
                    DpadDirection.Down -> KeyAction.HandledKeyAction()
                    DpadDirection.Left -> KeyAction.PassthroughKeyAction()
                    DpadDirection.Right -> KeyAction.FocusViewKeyAction(btnWeekly)
                }
            }
            btnWeekly -> {
                when (keyInput) {
                    DpadDirection.Up -> KeyAction.HandledKeyAction()
                    DpadDirection.Down -> KeyAction.HandledKeyAction()
                    // Left from each tab moves to the tab before it.
                    DpadDirection.Left -> KeyAction.FocusViewKeyAction(btnDaily)
                    DpadDirection.Right -> KeyAction.FocusViewKeyAction(btnMonthly)
                }
            }
            btnMonthly -> {
                when (keyInput) {
                    DpadDirection.Up -> KeyAction.HandledKeyAction()
                    DpadDirection.Down -> KeyAction.HandledKeyAction()
                    DpadDirection.Left -> KeyAction.FocusViewKeyAction(btnWeekly)
                    DpadDirection.Right -> KeyAction.FocusViewKeyAction(btnEvent)
                }
            }
            btnEvent -> {
                when (keyInput) {
                    DpadDirection.Up -> KeyAction.HandledKeyAction()
                    DpadDirection.Down -> KeyAction.HandledKeyAction()
                    DpadDirection.Left -> KeyAction.FocusViewKeyAction(btnMonthly)
                    DpadDirection.Right -> KeyAction.PassthroughKeyAction()
                }
            }
            else -> super<FocusInterceptor>.resolveKeyAction(focusedView, keyInput)
        }
    }
}
