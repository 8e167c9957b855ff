/*
 * Shows one career: a header with its icon, a title coloured in the career's gradient, progress
 * and total rewards, above a grid of its achievements, with D-pad focus handling between the back
 * button and the grid. CareerDetailViewModel supplies two status-coded LiveData streams. The
 * career stream fills the header. The achievements stream fills the grid and the reward and
 * progress labels, reading the career stream's latest value as it goes. Injection in onAttach has
 * to come before onCreate reads the view model, and rootView has to be inflated before any view
 * getter is used. Taps on achievements open deep links or the claim dialog and send analytics
 * events.
 */
package com.daltanor.cortex.ui.achieve.career

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.api.achievement.Achievement
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.ui.achieve.TileView
import com.daltanor.cortex.ui.base.BaseActivity
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.main.CortexStackedFragment
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.main.TabNavSupported
import com.daltanor.cortex.utils.clearQueue
import com.daltanor.cortex.utils.findLastVisibleItemView
import com.daltanor.cortex.utils.formatAsPoints
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isChildOnLeftMostCol
import com.daltanor.cortex.utils.isChildOnRightMostCol
import com.daltanor.cortex.utils.isLastGridRow
import com.daltanor.cortex.utils.isLocaleRTL
import com.daltanor.cortex.utils.setHtmlWithGradientColor
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.toNumberFormat
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.LoadableLayout
import com.daltanor.cortex.widget.MessageAction
import io.reactivex.disposables.CompositeDisposable
import java.text.NumberFormat
import javax.inject.Inject
import kotlin.math.min

class CareerDetailFragment : BaseFragment(), CortexStackedFragment, KeyInputOverride, TabNavSupported, AchievementAdapterListener {

    companion object {
        private const val EXTRA_CAREER_ID = "extra_career_id"
        private const val EXTRA_CAREER = "extra_career"
        const val TAG = "CareerDetailFragment"

        @JvmStatic
        @JvmOverloads
        fun create(careerId: String, career: Career? = null): CareerDetailFragment =
            CareerDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_CAREER_ID, careerId)
                    // A null career is allowed; onCreate then falls back to loading by id.
                    putParcelable(EXTRA_CAREER, career)
                }
            }
    }

    /**
     * Read on first use; a fragment built without create() throws here.
     */
    val careerId: String by lazy {
        arguments?.getString(EXTRA_CAREER_ID) ?: throw IllegalArgumentException("$EXTRA_CAREER_ID not specified")
    }

    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created on first access through the injected factory, so it must not be touched before
     * onAttach has injected viewModelFactory.
     */
    private val viewModel: CareerDetailViewModel by viewModels { viewModelFactory }
    private lateinit var rootView: View

    /**
     * Each getter calls findViewById on every access, so these are valid only after onCreateView
     * has set rootView; earlier use throws because rootView is lateinit.
     */
    private val loadableContent get() = rootView.findViewById<LoadableLayout>(R.id.loadable_layout_content)
    private val backButton get() = rootView.findViewById<ImageView>(R.id.iv_toolbar_back)
    private val scrollView get() = rootView.findViewById<NestedScrollView>(R.id.scroll_view)
    private val tileBackground get() = rootView.findViewById<TileView>(R.id.tile_background)
    private val colorIcon get() = rootView.findViewById<CortexImageView>(R.id.iv_career_icon_color)
    private val title get() = rootView.findViewById<TextView>(R.id.tv_career_title)
    private val subtitle get() = rootView.findViewById<TextView>(R.id.tv_career_subtitle)
    private val progress get() = rootView.findViewById<TextView>(R.id.tv_career_progress)
    private val xpReward get() = rootView.findViewById<TextView>(R.id.tv_career_reward_xp)
    private val silverReward get() = rootView.findViewById<TextView>(R.id.tv_career_reward_silver)
    private val achievementRecyclerView get() = rootView.findViewById<RecyclerView>(R.id.achievement_list)
    private val disposable = CompositeDisposable()

    /**
     * Starts at the constant default and is replaced by the career's own gradients when a loading
     * state carries data, on career success, and on achievements success; the grid and the title
     * are coloured from it.
     */
    @ColorInt
    private var careerColorGradients: IntArray = CortexConstants.CAREER_COLOR_GRADIENTS
    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Achievement id waiting to be scrolled to once the next achievements list arrives.
     */
    private var scrollToAchievementId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val daily = arguments?.getParcelable<Career>(EXTRA_CAREER)
        // A passed Career is handed over directly; otherwise the view model is asked to load it by
        // id.
        if (daily == null) {
            viewModel.setCareerId(careerId)
        } else {
            viewModel.setCareer(daily)
        }
        analyticsManager.screen(this, "career_detail")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_career_detail, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? BaseActivity)?.getStatusBarHeightPx { statusBarHeightPx ->
            rootView.setMarginPx(top = statusBarHeightPx)
        }
        // The view model follows the fragment's lifecycle, not the view's. LifecycleRegistry
        // ignores an observer that is already registered, so a recreated view does not add it
        // twice.
        lifecycle.addObserver(viewModel)

        backButton.setOnClickListener { close() }

        // Resource status: 0 = loading, 1 = success, 2 = error
        viewModel.career.observe(viewLifecycleOwner) {
            // An error on the career stream is ignored here; errors reach the screen only through
            // the achievements stream.
            when(it.status) {
                0 -> onCareerLoading(it.data)
                1 -> onCareerSuccess(it.data!!)
                else -> {}
            }
        }
        viewModel.achievements.observe(viewLifecycleOwner) {
            when(it.status) {
                0 -> onAchievementsLoading(it.data)
                1 -> onAchievementsSuccess(it.data!!)
                2 -> onError(it.message, it.errorActions.orEmpty())
            }
        }
        viewModel.navigation.observe(viewLifecycleOwner) {
            if (it is CareerDetailNavigation.Dismiss) {
                // Closing waits 200 ms on the main handler; onDestroyView clears that handler's
                // queue.
                mainThreadHandler.postDelayed({ close() }, 200)
            }
        }

        // The loadable container is switched to its dark style once the views exist.
        loadableContent.setDark(true)
    }

    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        // When focus returns to the back button, the page scrolls to the top so the header is in
        // view.
        newFocus?.takeIf { newFocus == backButton }?.let {
            scrollView.smoothScrollTo(0, 0)
        }
    }

    override fun onVisible() {
        viewModel.onResume()
    }

    override fun dispatchKeyEvent(focus: View?, keyInput: KeyInput): KeyAction {
        return when {
            // Focus is outside this fragment. Up in portrait goes to the last visible tile, or to
            // the back button if there is none. Left in landscape goes to the last tile of the
            // first row. Every other key goes to the back button.
            rootView.isAncestorOf(focus).not() -> {
                when {
                    (keyInput == KeyInput.Up) && isPortrait -> {
                        val last = achievementRecyclerView.findLastVisibleItemView() ?: backButton
                        KeyAction.RequestFocus(last)
                    }
                    (keyInput == KeyInput.Left) && isLandscape -> {
                        if (isLocaleRTL() || achievementRecyclerView.childCount == 0) {
                            KeyAction.RequestFocus(backButton)
                        } else {
                            val spanCount = resources.getInteger(R.integer.achievement_list_grid_span_count)
                            // The last tile of the first row among the attached children: a span
                            // of 3 with 5 children gives index 2, and with 2 children gives index
                            // 1.
                            val lastVisibleIndex = min(achievementRecyclerView.childCount, spanCount) - 1
                            KeyAction.RequestFocus(achievementRecyclerView.children.elementAt(lastVisibleIndex))
                        }
                    }
                    else -> KeyAction.RequestFocus(backButton)
                }
            }
            (focus == backButton) && isLandscape -> {
                // With the back button focused in landscape, Left is ignored and Right returns
                // Parent only in right-to-left locales.
                when (keyInput) {
                    KeyInput.Left -> KeyAction.Ignore()
                    KeyInput.Right -> {
                        if (isLocaleRTL()) {
                            KeyAction.Parent()
                        } else {
                            KeyAction.Ignore()
                        }
                    }
                    else -> KeyAction.System()
                }
            }
            achievementRecyclerView.isAncestorOf(focus) -> {
                // The focused view's parent is taken as the grid item, and its position and column
                // decide the move.
                val item = focus?.parent
                val spanCount = resources.getInteger(R.integer.achievement_list_grid_span_count)
                when (keyInput) {
                    // Only the item at adapter position 0 sends Up to the back button; the other
                    // first-row items leave Up to the system.
                    KeyInput.Up -> item
                        .takeIf {
                            val view = it as? View
                            view != null && achievementRecyclerView.getChildAdapterPosition(view) == 0
                        }
                        ?.let { KeyAction.RequestFocus(backButton) }
                        ?: KeyAction.System()
                    // From the last grid row, Down returns Parent in portrait and is ignored in
                    // landscape.
                    KeyInput.Down -> {
                        (item as? View)
                            ?.takeIf { achievementRecyclerView.isLastGridRow(it) }
                            ?.let { if (isPortrait) KeyAction.Parent() else KeyAction.Ignore() }
                            ?: KeyAction.System()
                    }
                    // In a single-column grid, or from the leftmost column, Left is swallowed.
                    KeyInput.Left -> when {
                        spanCount == 1 -> KeyAction.Ignore()
                        (item as? View)?.let { achievementRecyclerView.isChildOnLeftMostCol(it) } == true -> KeyAction.Ignore()
                        else -> KeyAction.System()
                    }
                    // A single column returns Parent for Right only in landscape. A wider grid
                    // does the same only from its rightmost column in landscape.
                    KeyInput.Right -> when {
                        spanCount == 1 -> {
                            if (isPortrait) {
                                KeyAction.Ignore()
                            } else {
                                KeyAction.Parent()
                            }
                        } else -> {
                            if (item is View &&
                                achievementRecyclerView.isChildOnRightMostCol(item)
                            ) {
                                if (isLandscape) {
                                    KeyAction.Parent()
                                } else {
                                    KeyAction.Ignore()
                                }
                            } else {
                                KeyAction.System()
                            }
                        }
                    }
                }
            }
            else -> super<KeyInputOverride>.dispatchKeyEvent(focus, keyInput)
        }
    }

    /**
     * Injection runs before super.onAttach, so analyticsManager and viewModelFactory are set
     * before onCreate uses them.
     */
    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The only work posted to this handler is the delayed close, so clearing it keeps close()
        // from running after the view is gone.
        mainThreadHandler.clearQueue()
        super.onDestroyView()
    }

    override fun onAvailableAchievementClicked(achievement: Achievement) {
        // The deep link is opened only when the host is a MainActivity; analytics are sent either
        // way if the achievement has a key.
        achievement.meta.deepLink?.let { (activity as? MainActivity)?.openDeepLink(it) }
        achievement.meta.analyticsKey?.let {
            analyticsManager.eventActionAchievementGoTap(it, getCareerAnalyticsKey())
        }
    }

    override fun onAwaitingClaimAchievementClicked(achievement: Achievement) {
        // While achievements are reloading, a claim tap is only logged, so no dialog opens on a
        // list that is about to change.
        if (viewModel.achievements.value?.status == 0) {
            timber.log.Timber.w("Achievements is loading, prevent click to claim")
        } else {
            val careerMeta = viewModel.career.value?.data?.meta
            (activity as? MainActivity)?.showClaimAchieveDialog(achievement, careerMeta)
            achievement.meta.analyticsKey?.let {
                analyticsManager.eventActionAchievementClaimTap(it, getCareerAnalyticsKey())
            }
        }
    }

    override fun onLockedAchievementClicked(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.eventActionAchievementLockedTap(it, getCareerAnalyticsKey())
        }
    }

    override fun onClaimedAchievementClicked(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.eventActionAchievementClaimedTap(it, getCareerAnalyticsKey())
        }
    }

    override fun onExpiredAchievementClicked(achievement: Achievement) {
        achievement.meta.analyticsKey?.let {
            analyticsManager.eventActionAchievementExpiredTap(it, getCareerAnalyticsKey())
        }
    }

    /**
     * Scrolls the career's page to the given achievement (opened from a notification or deep
     * link); an id that is not in the list does nothing.
     */
    fun scrollToAchievement(achievementId: String) {
        // The link's return to the page reloads it; the scroll is done again once the reloaded list is in.
        scrollToAchievementId = achievementId
        // currentList can hold non-Achievement entries, such as stubs, so the type check is
        // needed; an id that is not found yields -1.
        val index = getAchievementAdapter().currentList.indexOfFirst { it is Achievement && it.id == achievementId }
        if (index < 0) return
        // Posting waits for the list to be laid out. If the item has no view holder yet, nothing
        // scrolls. The target is the list's top plus the item's top, e.g. 400 + 250 scrolls to 650
        // px.
        achievementRecyclerView.post {
            achievementRecyclerView.findViewHolderForAdapterPosition(index)?.itemView?.let { item ->
                scrollView.smoothScrollTo(0, achievementRecyclerView.top + item.top)
            }
        }
    }

    /**
     * The adapter and a grid layout with the resource span count are created on first use and
     * reused afterwards.
     */
    private fun getAchievementAdapter(): AchievementAdapter = (achievementRecyclerView.adapter as? AchievementAdapter) ?: AchievementAdapter(this).also {
        achievementRecyclerView.adapter = it
        achievementRecyclerView.layoutManager = GridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.achievement_list_grid_span_count)
        )
    }

    /**
     * The key comes from whichever career is currently loaded.
     */
    private fun getCareerAnalyticsKey(): String = viewModel.career.value?.data?.meta?.analyticsKey ?: ""

    private fun onAchievementsLoading(data: List<Achievement>?) {
        // Stubs are shown only when the loading state carries no cached list; otherwise the grid
        // keeps what it shows.
        data ?: getAchievementAdapter().submitStubList()
    }

    private fun onAchievementsSuccess(data: List<Achievement>) {
        viewModel.career.value?.data?.let { career ->
            gone(subtitle)

            // A null reward counts as 0, and the label is shown only for a positive amount.
            if ((career.meta.aggregatedSilverReward ?: 0) > 0) {
                visible(silverReward)
                silverReward.text = NumberFormat.getInstance().format(career.meta.aggregatedSilverReward)
            } else {
                gone(silverReward)
            }

            if ((career.meta.aggregatedPointsReward ?: 0) > 0) {
                visible(xpReward)
                xpReward.text = career.meta.aggregatedPointsReward?.formatAsPoints(resources) ?: ""
            } else {
                gone(xpReward)
            }

            // Shows current and max progress, e.g. 3 and 10 as "3 / 10". The left-to-right mark
            // before the slash keeps that order in right-to-left locales.
            progress.text = career.getCurrentProgress().toNumberFormat() + " \u200e/ " + career.maxProgress.toNumberFormat()
            // Undoes the 0.5 dimming set while the career loads.
            progress.alpha = 1f

            careerColorGradients = career.meta.colorGradients
        }

        // This runs even when no career has loaded yet, and then colours the grid with the default
        // or last known gradients.
        getAchievementAdapter().submitListWithColors(data, careerColorGradients)
        // A pending scroll is done once against the new list, and the pending id is then cleared
        // so later reloads do not scroll again.
        scrollToAchievementId?.let { scrollToAchievementId = null; scrollToAchievement(it); scrollToAchievementId = null }
    }

    /**
     * While loading, the subtitle shows, both rewards are hidden and the progress label is dimmed
     * with placeholder text.
     */
    private fun onCareerLoading(data: Career?) {
        visible(subtitle)
        gone(silverReward)
        gone(xpReward)
        progress.text = resources.getString(R.string.daily_timer_loading_text)
        progress.alpha = 0.5f

        data?.let {
            careerColorGradients = it.meta.colorGradients
        }
    }

    private fun onCareerSuccess(data: Career) {
        // Leaves the loading or message state for the normal content.
        loadableContent.showDefault()
        val iconImageUrl = data.meta.iconImageUrl
        // The icon and tile background are set only for a non-empty URL; otherwise they stay as
        // the layout defines them.
        if (!iconImageUrl.isNullOrEmpty()) {
            colorIcon.loadImage(iconImageUrl)
            tileBackground.apply {
                setTileUrl(iconImageUrl)
                visible(this)
            }
        }

        careerColorGradients = data.meta.colorGradients
        val trimmedTitle = data.meta.title.trim()
        // Sets the two-line limit and plain text first, then replaces the text with a
        // gradient-coloured version across a 300 dp width.
        title.limitLinesWithText(trimmedTitle, 2)
        title.setHtmlWithGradientColor(trimmedTitle,
            resources.dpToPx(300),
            8,
            *careerColorGradients)
    }

    private fun onError(message: String?, errorActions: List<ErrorAction>) {
        message?.let {
            // The first server-provided action is used as the button; with none, a retry button
            // calls refresh(). A null message shows nothing.
            val errorAction = errorActions.firstOrNull()?.let { MessageAction(it.text, it.action) }
                ?: MessageAction(getString(R.string.offline_dialog_button)) { viewModel.refresh() }
            loadableContent.showMessage(it, errorAction)
        }
    }

    /**
     * At most [maxLines] lines of [text]; a longer text ends the last line with an ellipsis.
     */
    private fun TextView.limitLinesWithText(text: CharSequence, maxLines: Int) {
        this.maxLines = maxLines
        ellipsize = TextUtils.TruncateAt.END
        this.text = text
    }

    internal fun close() {
        // Closes through back navigation, skipped if the activity is already finishing.
        activity?.let { if (!it.isFinishing) it.onBackPressed() }
    }
}
