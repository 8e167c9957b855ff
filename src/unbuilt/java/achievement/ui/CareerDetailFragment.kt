/*
 * Shows one career and its achievements in a grid, fed by two view-model resources: a career and
 * an achievement list. onViewCreated subscribes to both. Career updates insert or replace a single
 * CareerItem at the head of the adapter list, and achievement updates rebuild the list behind it.
 * Both paths pass lastAchievementIndex, which is set when the user shares or claims an
 * achievement. When an achievement id argument is given, the first successful load schedules a
 * delayed scroll and optional highlight on mainHandler, and those callbacks are removed in
 * onDestroyView. resolveKeyAction routes D-pad focus between the back button, the grid cells and
 * the surrounding navigation.
 */
package achievement.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsScreen
import app.analytics.logAchievementClaimTap
import app.analytics.logAchievementClaimedTap
import app.analytics.logAchievementExpiredTap
import app.analytics.logAchievementGoTap
import app.analytics.logAchievementLockedTap
import app.config.AppConstants
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.ViewModelEvent
import app.util.getLinearLastVisibleView
import app.util.isChildInLastGridRow
import app.util.isChildOnLeftMostColumn
import app.util.isChildOnRightMostColumn
import app.util.isAncestorOf
import app.util.isRtlLocale
import app.util.removeCallbacksToken
import app.util.show
import app.util.smoothCenterScrollToPosition
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.ui.achieve.TileView
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel
import com.daltanor.cortex.ui.base.BaseViewModel.NavigationDestination
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.ToastAction
import javax.inject.Inject
import timber.log.Timber
import io.reactivex.disposables.CompositeDisposable

/**
 * Acts as the adapter's AchievementCallbacks, so taps on achievement rows come back here as
 * onOpened, onShared, onDismissed, onClaimed and onHidden.
 */
class CareerDetailFragment :
    BaseMainFragment(),
    AchievementCallbacks,
    ViewModelEvent,
    FocusInterceptor {

    companion object {
        private const val EXTRA_CAREER_ID = "extra_career_id"
        private const val EXTRA_ACHIEVEMENT_ID = "extra_achievement_id"
        private const val EXTRA_IS_ANIMATE_ACHIEVEMENT = "EXTRA_IS_ANIMATE_ACHIEVEMENT"
        private const val EXTRA_CAREER = "extra_career"

        /**
         * The career may be null, in which case onCreate falls back to loading by careerId, so
         * careerId must always be supplied.
         */
        fun create(
            careerId: String,
            career: Career?,
            achievementId: String?,
            isAnimateAchievement: Boolean
        ): CareerDetailFragment {
            return CareerDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CAREER_ID, careerId)
                    putBoolean(EXTRA_IS_ANIMATE_ACHIEVEMENT, isAnimateAchievement)
                    putString(EXTRA_ACHIEVEMENT_ID, achievementId)
                    putParcelable(EXTRA_CAREER, career)
                }
            }
        }
    }

    /**
     * Never reset, so the automatic scroll to achievementIdArg is scheduled at most once for this
     * fragment instance, even if the view is recreated.
     */
    private var scrollRequested = false
    /**
     * Set from indexOfItem when the user shares or claims, so it is -1 if the achievement is no
     * longer in the list. Once non-null, it also suppresses the automatic scroll in
     * updateAchievements.
     */
    private var lastAchievementIndex: Int? = null

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override lateinit var rootView: View

    /**
     * Shared with the adapter and used for every delayed action here; onDestroyView clears its
     * callbacks so none run against a destroyed view.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * These getters look the view up on every access and depend on rootView, which is only
     * assigned in onCreateView; any earlier access throws.
     */
    private val loadableLayout: LoadableLayout get() = rootView.findViewById(R.id.loadable_layout_content)
    private val backButton: ImageView get() = rootView.findViewById(R.id.iv_toolbar_back)
    /**
     * Throws if the id argument is missing, but it is only read in onCreate when no career parcel
     * was passed.
     */
    val careerIdArg by lazy {
        arguments?.getString(EXTRA_CAREER_ID) ?: throw IllegalArgumentException("extra_career_id not specified")
    }
    val achievementIdArg: String?
        get() = arguments?.getString(EXTRA_ACHIEVEMENT_ID)
    /**
     * Falls back to false both when the flag is absent and when the fragment has no arguments at
     * all.
     */
    val isAnimateAchievement get() = arguments?.getBoolean(EXTRA_IS_ANIMATE_ACHIEVEMENT, false) ?: false
    private val tileBackground: TileView get() = rootView.findViewById(R.id.tile_background)
    private val achievementList: RecyclerView get() = rootView.findViewById(R.id.achievement_list)
    private val disposables = CompositeDisposable()
    /**
     * Built through the injected factory, so injection in onAttach must run before the first
     * access.
     */
    private val viewModel by viewModels<CareerDetailViewModel> { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach so that analyticsManager and viewModelFactory are set
        // before any lifecycle callback can read them.
        AppComponentHolder.component.inject(this)
        super.onAttach(context)
    }

    override fun getScreenName(): String = "CareerDetailFragment"

    /**
     * Status 2 shows the error. Any other status only updates the UI when data is present, so a
     * loading resource without data changes nothing.
     */
    private fun onCareerLoaded(resource: Resource<Career>) {
        val data = resource.data
        when (resource.status) {
            // 2: error
            2 -> {
                showError(resource.message, resource.errorActions)
            }
            else -> if (data != null) {
                // With an empty icon URL the tile is left in whatever state it already had.
                if (!TextUtils.isEmpty(data.meta.iconImageUrl)) {
                    tileBackground.setTileUrl(data.meta.iconImageUrl)
                    tileBackground.show()
                }
                // Achievements count as loading while their status is 0 or -1
                val loading = viewModel.achievements.value?.status.let { it == 0 || it == -1 }
                // At most one CareerItem is expected. Without one, the new item is inserted at
                // index 0 so the career header always comes before the achievements. Otherwise
                // only that item is replaced and the achievement rows are passed through
                // unchanged.
                val oldCareerItem = adapter
                    .currentItems
                    .firstOrNull { it is CareerItem }
                if (oldCareerItem == null) {
                    val newItems = adapter.currentItems.toMutableList()
                    newItems.add(0, CareerItem(loading, data))
                    adapter.submitListAndScroll(lastAchievementIndex, newItems)
                } else {
                    adapter.replaceItems(lastAchievementIndex) {
                        if (it is CareerItem) {
                            it.copy(isAchievementLoading = loading, career = data)
                        } else {
                            it
                        }
                    }
                }
            }
        }
    }

    /**
     * Called for the loading status. Placeholders are loaded only when the resource has no data
     * yet, so a reload that still carries earlier data keeps the current rows.
     */
    private fun onAchievementsEmpty(achievements: List<Achievement>?) {
        loadableLayout.showContent()
        if (achievements == null) {
            adapter.loadPlaceholders()
        }
    }

    /**
     * findFirst yields a pair whose first value is the adapter index. If the id is not in the
     * list, nothing scrolls or highlights.
     */
    fun scrollToAchievement(achievementId: String) {
        val achievementIndexed = adapter.findFirst { it is Achievement && it.id == achievementId }
        Timber.i("scrollToAchievement: achievementId=$achievementId achievementIndexed=$achievementIndexed")
        if (achievementIndexed != null) {
            val itemIndex = achievementIndexed.first

            if (itemIndex != null) {
                achievementList.smoothCenterScrollToPosition(itemIndex)

                // Highlight selected achievement
                if (isAnimateAchievement) {
                    // The 500 ms delay gives the smooth scroll time to bring the row on screen; if
                    // its view holder is still not laid out then, highlightAchievement does
                    // nothing.
                    mainHandler.postDelayed(
                        { highlightAchievement(itemIndex) },
                        500L
                    )
                }
            }
        }
    }

    private fun highlightAchievement(index: Int) {
        // findViewHolderForAdapterPosition returns null for rows without a bound view, and a row
        // without a container child is also skipped.
        achievementList.findViewHolderForAdapterPosition(index)?.itemView?.run {
            val targetView = findViewById<ViewGroup>(R.id.container)
            targetView ?: return@run
            (activity as? MainActivity)?.showIndicateOverlay(
                name = "indicate_achievement",
                highlightView = targetView,
                performClickView = this,
                hiddenView = targetView
            )
        }
    }

    /**
     * Rebuilds the whole list as an optional career header followed by the achievements. For
     * example, current items [CareerItem(loading=true, c), a1, a2] and new achievements [a1, a3]
     * become [CareerItem(loading=false, c), a1, a3]. With no header and no loaded career, the list
     * is just the achievements.
     */
    private fun updateAchievements(achievements: List<Achievement>) {
        loadableLayout.showContent()

        val career = viewModel.career.value?.data
        // Uses the placeholder palette when the career or its gradient list has not loaded.
        val gradientColors = career?.meta?.colorGradients ?: AppConstants.INSTANCE.placeholderColors
        var oldCareerItem = adapter
            .currentItems
            .filterIsInstance<CareerItem>()
            .firstOrNull()

        // Reuses the existing header so it keeps its career and only clears the loading flag. A
        // header is created from the current career only when none exists yet.
        oldCareerItem = oldCareerItem?.copy(isAchievementLoading = false) ?: career?.run { CareerItem(false, this) }
        val newItems = mutableListOf<Any>()
        oldCareerItem?.run { newItems.add(0, this) }
        newItems.addAll(achievements)
        adapter.gradientColors = gradientColors
        adapter.submitListAndScroll(lastAchievementIndex, newItems)

        // The automatic jump to the requested achievement applies only before any user-driven
        // position is recorded.
        if (lastAchievementIndex == null) {
            achievementIdArg?.let {
                if (!scrollRequested) {
                    scrollRequested = true
                    mainHandler.postDelayed(
                        { scrollToAchievement(it) },
                        500L
                    )
                }
            }
        }
    }

    /**
     * A null message drops the error silently. Otherwise the first server-supplied action becomes
     * the button, or a retry that calls refresh when there is none.
     */
    private fun showError(message: String?, errorActions: List<ErrorAction>?) {
        if (message == null) return
        val mainAction = errorActions?.firstOrNull()?.run { ToastAction(text, action) }
        loadableLayout.showMessage(
            message,
            mainAction ?: ToastAction(getString(R.string.offline_dialog_button)) { viewModel.refresh() }
        )
    }

    /**
     * Each tap callback logs its own event with the career's analytics key as navigation meta. It
     * logs nothing when the achievement has no analytics key.
     */
    override fun onOpened(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.logAchievementLockedTap(it, navigationMeta = careerAnalyticsKey())
        }
    }

    override fun onShared(achievement: Achievement) {
        // Recorded before leaving through the deep link, so later list submissions receive the
        // position of the tapped row.
        lastAchievementIndex = indexOfItem(achievement)

        achievement.meta.deepLink?.let {
            (activity as? MainActivity)?.openDeepLink(it)
        }
        achievement.meta.analyticsKey?.let {
            analyticsManager.logAchievementGoTap(it, navigationMeta = careerAnalyticsKey())
        }
    }

    override fun onDismissed(achievement: Achievement) {
        val achievements = viewModel.achievements.value
        // 0: loading
        if (achievements?.status == 0) {
            Timber.w("Achievements is loading, prevent click to claim")
        } else {
            lastAchievementIndex = indexOfItem(achievement)

            // The career meta may be null if the career has not loaded; it is passed to the dialog
            // as is.
            val meta = viewModel.career.value?.data?.meta
            (activity as? MainActivity)?.showClaimAchieveDialog(achievement, meta)
            achievement.meta.analyticsKey?.let {
                analyticsManager.logAchievementClaimTap(it, navigationMeta = careerAnalyticsKey())
            }
        }
    }

    override fun onClaimed(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.logAchievementExpiredTap(it, navigationMeta = careerAnalyticsKey())
        }
    }

    override fun onHidden(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.logAchievementClaimedTap(it, navigationMeta = careerAnalyticsKey())
        }
    }

    /**
     * isBackAction is true when the focused view lies inside this fragment. The first branch
     * therefore handles focus arriving from outside, such as from the navigation bars.
     */
    override fun resolveKeyAction(
        view: View?,
        keyInput: DpadDirection
    ): KeyAction {
        val isBackAction = rootView.isAncestorOf(view)
        return when {
            !isBackAction -> {
                when {
                    keyInput == DpadDirection.Up && hasBottomNavigation() -> {
                        // Coming up from bottom navigation, focus lands on the last visible list
                        // child, or on the back button when the list shows nothing.
                        val target = achievementList.getLinearLastVisibleView() ?: backButton
                        KeyAction.FocusViewKeyAction(target)
                    }
                    keyInput == DpadDirection.Left && hasSideNavigation() -> {
                        // In a left-to-right layout, entering from the side navigation focuses the
                        // last cell of the first row of children. With span 3, two children give
                        // index 1 and five children give index 2.
                        if (!isRtlLocale() && achievementList.childCount != 0) {
                            val columnCount = resources.getInteger(R.integer.achievement_list_grid_span_count)
                            val newIndex =
                                (if (achievementList.childCount < columnCount) achievementList.childCount else columnCount) - 1
                            KeyAction.FocusViewKeyAction(achievementList.children.elementAt(newIndex))
                        } else {
                            KeyAction.FocusViewKeyAction(backButton)
                        }
                    }
                    else -> KeyAction.FocusViewKeyAction(backButton)
                }
            }
            // With side navigation, Left from the back button passes through, and Right passes
            // through except in RTL layouts, where it is ignored. Up and Down are consumed.
            view == backButton && hasSideNavigation() -> {
                when (keyInput) {
                    DpadDirection.Left ->
                        KeyAction.PassthroughKeyAction()
                    DpadDirection.Right ->
                        if (isRtlLocale()) KeyAction.IgnoredKeyAction() else KeyAction.PassthroughKeyAction()
                    else -> KeyAction.HandledKeyAction()
                }
            }
            else -> {
                when {
                    // The focused view's parent is treated as the grid cell when checking its
                    // column, row and adapter position.
                    achievementList.isAncestorOf(view) -> {
                        val parent = view?.parent
                        val spanCount = resources.getInteger(R.integer.achievement_list_grid_span_count)
                        when (keyInput) {
                            DpadDirection.Left -> when {
                                // With one column there is no horizontal neighbour, so Left passes
                                // through.
                                spanCount == 1 -> KeyAction.PassthroughKeyAction() // use normal scroll
                                else -> when {
                                    parent !is View ||
                                        !achievementList.isChildOnLeftMostColumn(parent) ->
                                        KeyAction.HandledKeyAction()
                                    else -> KeyAction.PassthroughKeyAction()
                                }
                            }
                            DpadDirection.Right -> {
                                when {
                                    // In a single column, Right passes through only with bottom
                                    // navigation and is otherwise ignored.
                                    spanCount == 1 -> if (hasBottomNavigation()) KeyAction.PassthroughKeyAction() else KeyAction.IgnoredKeyAction()
                                    else -> {
                                        val parentView = parent as? View
                                        when {
                                            // Only a cell in the rightmost column lets Right
                                            // escape the grid, and even then it is ignored when
                                            // side navigation is shown.
                                            parentView == null ||
                                                !achievementList.isChildOnRightMostColumn(parentView) ->
                                                KeyAction.HandledKeyAction()
                                            hasSideNavigation() ->
                                                KeyAction.IgnoredKeyAction()
                                            else ->
                                                KeyAction.PassthroughKeyAction()
                                        }
                                    }
                                }
                            }
                            // Only the cell at adapter position 0 sends Up to the back button;
                            // every other cell keeps focus handling inside the grid.
                            DpadDirection.Up -> when {
                                parent == null ||
                                    achievementList.getChildAdapterPosition(parent as View?) != 0 ->
                                    KeyAction.HandledKeyAction()
                                else ->
                                    KeyAction.FocusViewKeyAction(backButton)
                            }
                            DpadDirection.Down ->
                                when {
                                    // Down from the last grid row is ignored with bottom
                                    // navigation and passes through otherwise.
                                    parent !is View ||
                                        !achievementList.isChildInLastGridRow(parent) ->
                                        KeyAction.HandledKeyAction()
                                    else ->
                                        if (hasBottomNavigation()) KeyAction.IgnoredKeyAction() else KeyAction.PassthroughKeyAction()
                                }
                        }
                    }
                    else -> super<FocusInterceptor>.resolveKeyAction(view, keyInput)
                }
            }
        }
    }

    /**
     * Creates the adapter and grid layout manager on first access and reuses them afterwards. A
     * recreated view has a new RecyclerView, so it gets a fresh adapter.
     */
    private val adapter: AchievementAdapter
        get() {
            var adapterValue = achievementList.adapter as? AchievementAdapter
            if (adapterValue == null) {
                val newAdapter = AchievementAdapter(mainHandler, resources, this)
                achievementList.adapter = newAdapter
                val spanCount = resources.getInteger(R.integer.achievement_list_grid_span_count)
                val layoutManager = GridLayoutManager(requireContext(), spanCount)
                layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Rows of view type 1 fill the whole row and every other row takes one column.
                    // With a span count of 3, a type-1 row uses 3 columns and the others use 1.
                    override fun getSpanSize(position: Int): Int {
                        // Items of view type 1 take the whole row
                        return when (newAdapter.getItemViewType(position)) {
                            1 -> spanCount
                            else -> 1
                        }
                    }
                }
                achievementList.layoutManager = layoutManager
                adapterValue = newAdapter
            }
            return adapterValue
        }

    override fun onPageEntered() {
        viewModel.onResume()
    }

    /**
     * Matches by equals and returns -1 when the item is absent.
     */
    private fun indexOfItem(item: Any) = adapter.currentItems.indexOf(item)

    /**
     * Falls back to an empty key when the career or its analytics key has not loaded.
     */
    private fun careerAnalyticsKey() = viewModel.career.value?.data?.meta?.analyticsKey ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A career passed in the arguments is used directly; only without one does the view model
        // load by id.
        val career = arguments?.getParcelable<Career>(EXTRA_CAREER)
        if (career == null) {
            viewModel.setCareerId(careerIdArg)
        } else {
            viewModel.setCareer(career)
        }

        analyticsManager.trackScreen(this, AnalyticsScreen.SCREEN_CAREER_DETAIL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_career_detail, container, false)
        return rootView
    }

    override fun onDestroy() {
        // Disposed only when the fragment itself is destroyed, not when its view is.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mainHandler.removeCallbacksToken()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the view model on the fragment lifecycle, not the view lifecycle, so it is
        // added again each time the view is recreated.
        lifecycle.addObserver(viewModel)
        backButton.setOnClickListener { handleBackPress() }
        viewModel.career.observe(viewLifecycleOwner) { onCareerLoaded(it) }
        viewModel.achievements.observe(viewLifecycleOwner) {
            // 0: loading, 1: success, 2: error
            when (it.status) {
                // Success is expected to carry data; the non-null assertion throws otherwise.
                1 -> updateAchievements(it.data!!)
                2 -> showError(it.message, it.errorActions)
                0 -> onAchievementsEmpty(it.data)
            }
        }
        // The marker event closes the screen after 200 ms through the same path as the back
        // button.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event: NavigationDestination ->
            if (event is AchievementViewModelMarker.DefaultViewModelMarker) {
                mainHandler.postDelayed({
                    handleBackPress()
                }, 200)
            }
        }
        loadableLayout.setDark(true)
    }

    /**
     * Moving focus to the back button scrolls the list back to the top, so the career header is
     * visible.
     */
    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        newFocus ?: return
        if (newFocus == backButton) {
            achievementList.scrollToPosition(0)
        }
    }
}
