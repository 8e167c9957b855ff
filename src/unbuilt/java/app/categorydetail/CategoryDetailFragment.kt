/*
 * Shows the detail screen for one game category: the category comes from the fragment arguments,
 * and the screen binds its title, date range, usage summary, daily bar chart and a grid of the
 * category's games. Stats are requested on every resume through the category view model and arrive
 * through its state LiveData into bindUsageStats, which fills the text, chart and adapter; reward
 * maps arrive on a second LiveData and go to the same adapter. Tapping a game goes through the
 * game launcher view model, whose navigation events are passed on to MainActivity. Every view
 * getter reads from rootView, so they work only between onCreateView and onDestroyView.
 */
package app.categorydetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.ScreenKind
import app.analytics.SourceType
import app.analytics.trackLibraryGamePressed
import app.columns.ColumnLabel
import app.di.AppComponentHolder
import com.daltanor.cortex.di.ViewModelFactory
import app.config.AppConstants
import app.zenledor.BaseMainFragment
import app.zenledor.DpadDirection
import app.zenledor.DpadDirection.Down
import app.zenledor.DpadDirection.Left
import app.zenledor.DpadDirection.Right
import app.zenledor.DpadDirection.Up
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction.HandledKeyAction
import app.zenledor.KeyAction.IgnoredKeyAction
import app.zenledor.KeyAction.PassthroughKeyAction
import app.zenledor.ViewModelEvent
import app.launch.LaunchRequest
import logging.Logger2
import app.util.TimeUtils
import app.util.getColorCompat
import app.util.isChildInFirstGridRow
import app.util.isChildInLastGridRow
import app.util.isChildOnLeftMostColumn
import app.util.isChildOnRightMostColumn
import app.util.isAncestorOf
import app.util.setDebouncedClickListener
import applist.GridSpacingDecoration
import com.daltanor.cortex.R
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.library.categorydetail.CategoryDetailViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.widget.WrapGridLayoutManager
import com.daltanor.cortex.widget.barchart.ChartViewCategory
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.roundToInt

class CategoryDetailFragment : BaseMainFragment(), ViewModelEvent, FocusInterceptor {

    companion object {
        private const val EXTRA_GAME_CATEGORY = "EXTRA_GAME_CATEGORY"

        /**
         * Stores the enum name as a string; the gameCategory getter turns it back with valueOf.
         */
        fun newInstance(gameCategory: GameCategory): CategoryDetailFragment {
            return CategoryDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_GAME_CATEGORY, gameCategory.name)
                }
            }
        }
    }

    /**
     * Each view getter runs findViewById on every access instead of caching, and it fails if used
     * before onCreateView has set rootView.
     */
    private val tvDescription: TextView get() = contentView.findViewById(R.id.tv_category_detail_description)
    private val tvCategoryToolbarTitle: TextView get() = contentView.findViewById(R.id.tv_category_detail_toolbar_title)
    private val tvCategoryTitle: TextView get() = contentView.findViewById(R.id.tv_category_detail_title)
    private val imgBack: ImageView get() = contentView.findViewById(R.id.iv_category_detail_back)
    private val tvDate: TextView get() = contentView.findViewById(R.id.tv_category_detail_date)
    private val tvChartMaxValue: TextView get() = contentView.findViewById(R.id.tv_category_detail_chart_max_value)
    private val tvGameListTitle: TextView get() = contentView.findViewById(R.id.tv_category_detail_game_list_title)
    private val recyclerView: RecyclerView get() = contentView.findViewById(R.id.recycler_category_game_list)
    private val chartView: ChartViewCategory get() = contentView.findViewById(R.id.cv_category_detail_chart)
    private val layoutAll: LinearLayout get() = contentView.findViewById(R.id.layout_category_detail_all)
    private val layoutChart: LinearLayout get() = contentView.findViewById(R.id.layout_category_detail_chart)

    @Inject lateinit var viewModelFactory: ViewModelFactory
    @Inject lateinit var analyticsManager: AnalyticsManager
    /**
     * One injected layout manager instance is kept for the fragment's whole life and reattached in
     * bindCategory each time the view is recreated.
     */
    @Inject lateinit var wrapGridLayoutManager: WrapGridLayoutManager

    private val debugCategoryLayout: ViewGroup get() = contentView.findViewById(R.id.debug_category_layout)
    private val debugText: TextView get() = contentView.findViewById(R.id.tv_debug)

    private val disposable = CompositeDisposable()

    protected lateinit var rootView: View

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory and the other injected fields are
        // set before any later callback or the viewModels delegates read them.
        AppComponentHolder.component.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_category_detail, container, false).also {
            rootView = it
        }
    }

    override fun onDestroyView() {
        // The injected layout manager is released so the next view's list can take it.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        disposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first creation, so the stats are refreshed each
        // time the screen comes back to the foreground.
        gameCategory?.let { categoryDetailViewModel.loadCategory(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val category = gameCategory
        // A missing or unparsable category leaves the screen at once, and no observers are
        // registered.
        if (category == null) {
            handleBackPress()
            return
        }
        bindCategory(category)

        if (AppConstants.INSTANCE.isDebugMode()) {
            setupDebugListeners()
        }

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // registered again without duplicates when the view is recreated.
        categoryDetailViewModel.stateLiveData.observe(
            viewLifecycleOwner,
            { onStatsLoaded(it) }
        )
        categoryDetailViewModel.publishedLayoutLiveData.observe(
            viewLifecycleOwner,
            { onViewDataChanged(it) }
        )

        gameLauncherViewModel.navigationEvents.observe(
            viewLifecycleOwner,
            { handleViewModelEvent(it) }
        )
    }

    override val contentView: View get() {
        return rootView
    }

    override val screenName: String get() {
        return "CategoryDetailFragment"
    }

    /**
     * Routes D-pad keys by where focus currently is: outside this screen, on the back button, or
     * on a direct child of the game grid; any other case goes to the base class.
     */
    override fun resolveKeyAction(view: View?, keyInput: DpadDirection): KeyAction {
        if (!isDescendantOf(contentView, view)) {
            // Focus is moving from outside the screen
            return when (keyInput) {
                // Up from outside focuses the last laid-out grid child. With no laid-out child
                // it focuses the back button.
                Up -> if (recyclerView.childCount > 0) {
                    // The last attached child is the last laid-out item, which is not necessarily
                    // the last item in the adapter.
                    FocusViewKeyAction(recyclerView.children.elementAt(recyclerView.childCount - 1))
                } else {
                    FocusViewKeyAction(imgBack)
                }
                else -> FocusViewKeyAction(imgBack)
            }
        }

        // From the back button, Right is ignored only when canMoveRight() allows it, and Down
        // targets the RecyclerView itself rather than a specific item.
        if (view == imgBack) {
            return when {
                keyInput == Right && canMoveRight() -> {
                    IgnoredKeyAction()
                }
                keyInput == Down -> {
                    FocusViewKeyAction(recyclerView)
                }
                else -> {
                    PassthroughKeyAction()
                }
            }
        }

        // Matches only direct item views of the grid; a focused view nested inside an item falls
        // through to the base class. At the grid edges, Up from the first row jumps to the back
        // button, Left passes through, and Right or Down pass through unless canMoveRight() or
        // canMoveDown() permits moving on.
        if (view?.parent == recyclerView) {
            return when (keyInput) {
                Up -> {
                    if (recyclerView.isChildInFirstGridRow(view)) {
                        FocusViewKeyAction(imgBack)
                    } else {
                        HandledKeyAction()
                    }
                }
                Right -> {
                    if (isChildOnRightMostColumn(recyclerView, view)) {
                        if (canMoveRight()) {
                            IgnoredKeyAction()
                        } else {
                            PassthroughKeyAction()
                        }
                    } else {
                        HandledKeyAction()
                    }
                }
                Left -> {
                    if (isChildOnLeftMostColumn(recyclerView, view)) {
                        PassthroughKeyAction()
                    } else {
                        HandledKeyAction()
                    }
                }
                Down -> {
                    if (recyclerView.isChildInLastGridRow(view)) {
                        if (canMoveDown()) {
                            IgnoredKeyAction()
                        } else {
                            PassthroughKeyAction()
                        }
                    } else {
                        HandledKeyAction()
                    }
                }
            }
        }

        return super.resolveKeyAction(view, keyInput)
    }

    private fun setupDebugListeners() {
        // Both long-press targets open the same debug panel, and a tap on the debug text hides it
        // again.
        tvCategoryTitle.setOnLongClickListener { showDebugLayoutFromTitle(it) }
        tvDescription.setOnLongClickListener { showDebugLayoutFromDescription(it) }
        debugText.setOnClickListener { hideDebugLayout(it) }
    }

    private fun showDebugLayoutFromDescription(view: View): Boolean {
        debugCategoryLayout.visibility = View.VISIBLE
        return true
    }

    private fun showDebugLayoutFromTitle(view: View): Boolean {
        debugCategoryLayout.visibility = View.VISIBLE
        return true
    }

    private fun hideDebugLayout(view: View) {
        debugCategoryLayout.visibility = View.GONE
    }

    /**
     * Sets up the static parts of the screen before any stats arrive; the content is INVISIBLE, so
     * it keeps its layout space, until bindUsageStats shows it, and the chart stays GONE until
     * bindCategoryUsage finds some nonzero usage.
     */
    private fun bindCategory(category: GameCategory) {
        val context = context ?: return

        layoutAll.visibility = View.INVISIBLE
        layoutChart.visibility = View.GONE

        imgBack.setDebouncedClickListener {
            handleBackPress()
        }

        tvDate.text = TimeUtils.formatDateRange(
            resources,
            categoryDetailViewModel.timeRange.first,
            categoryDetailViewModel.timeRange.second
        )

        // Categories without a registered design fall back to the grey Others design.
        val design = GameCategoryDesign.find(category) ?: othersDesign

        tvCategoryToolbarTitle.setTextColor(requireActivity().getColor(design.chartColorRes))
        tvCategoryToolbarTitle.text = getString(design.titleRes)
        tvGameListTitle.text =
            getString(R.string.category_details_game_list_title, getString(design.titleRes))

        recyclerView.addItemDecoration(GridSpacingDecoration(context))

        recyclerView.layoutManager = wrapGridLayoutManager

        // getOrCreateAdapter attaches the adapter here if there is none yet, so later appList and
        // rewardMap updates reach the same instance.
        getOrCreateAdapter().listener = { app -> launchGame(app) }
    }

    /**
     * The analytics event is sent first; the launch itself comes back as a navigation event that
     * handleViewModelEvent forwards.
     */
    private fun launchGame(app: PackageApp) {
        analyticsManager.trackLibraryGamePressed(app.packageName)
        gameLauncherViewModel.playInstalledGame(
            GameLaunchMeta(
                app.packageName,
                app.gameCategory,
                SourceType.Analyzer,
                ScreenKind.CategoryDetail
            )
        )
    }

    private fun onStatsLoaded(stats: GameCategoryStats) {
        bindUsageStats(stats)
    }

    private fun onViewDataChanged(viewData: RewardMapHolder) {
        setViewData(viewData)
    }

    /**
     * Only LaunchRequest destinations are acted on, and only when the host activity is a
     * MainActivity; anything else is dropped.
     */
    private fun handleViewModelEvent(destination: BaseViewModel.NavigationDestination) {
        (destination as? LaunchRequest)?.let {
            (activity as? MainActivity)?.handleNavigation(it)
        }
    }

    // When exactly one of the rounded values is odd, lowers it by one so both share the same parity
    private fun toRoundedEvenPair(played: Float, installed: Float): Pair<Int, Int> {
        // Example: 25.4 and 50.3 round to 25 and 50; their odd bits differ, so the result is 24
        // and 50. Two odd values such as 33 and 67 share parity and are returned unchanged.
        var roundedPlayed = played.roundToInt()
        var roundedInstalled = installed.roundToInt()
        val playedOddBit = roundedPlayed and 1
        val installedOddBit = roundedInstalled and 1
        if (playedOddBit != installedOddBit) {
            roundedPlayed -= playedOddBit
            roundedInstalled -= installedOddBit
        }
        return Pair(roundedPlayed, roundedInstalled)
    }

    /**
     * Played stats may be missing, and then count as 0%; missing install stats log an error and
     * return early, which leaves the content invisible.
     */
    private fun bindUsageStats(stats: GameCategoryStats) {
        val category = gameCategory ?: return
        val playedStats = stats.gameStats.playedCategories
            .find { it.first == category }?.second

        val installedStats =
            stats.gameStats.installedGameCategories[category]
        if (installedStats == null) {
            Logger2.e("$category has no install stats")
            return
        }

        val (totalPlayedPercentage, totalInstalledPercentage) = toRoundedEvenPair(
            playedStats?.percentage ?: 0f,
            installedStats.percentage
        )
        tvDescription.text = buildPercentText(
            totalPlayedPercentage.toFloat(),
            totalInstalledPercentage.toFloat(),
            playedStats,
            installedStats
        )

        // bindCategoryUsage writes the per-day entries to debugText, and the next line then
        // replaces that text with the summary string.
        bindCategoryUsage(stats.chartDataCategoryUsageStats)
        debugText.text = stats.chartDataCategoryUsageStats.toDescriptionString()

        // Setting appList on the adapter fills the game grid.
        getOrCreateAdapter().appList = stats.gamesInCategory

        layoutAll.visibility = View.VISIBLE
    }

    /**
     * Builds one chart column per daily entry, in the map's iteration order, with each value taken
     * from totalTimeSpent. Unlike bindCategory, a category without a design returns here and
     * leaves the chart untouched.
     */
    private fun bindCategoryUsage(stats: CategoryUsageStats) {
        val context = context ?: return

        val categoryDesign = GameCategoryDesign.find(stats.gameCategory) ?: return
        var maxTime = 0f
        val entries = ArrayList<ColumnLabel>()
        val locale = Locale.getDefault() ?: Locale.ENGLISH

        val dateFormat = SimpleDateFormat(
            getString(R.string.category_date_range_format_day_of_the_week),
            locale
        )

        for ((_, usage) in stats.dailyUsageStats) {
            val date = Date().apply {
                time = usage.startOfDay
            }

            // The label is the day of the week in the localized pattern, upper-cased in the same
            // locale.
            val dayOfWeek = dateFormat.format(date).toUpperCase(locale)

            // Keep track of the largest daily total
            maxTime = max(maxTime, usage.totalTimeSpent)

            // Add entries for the chart
            entries.add(
                ColumnLabel(
                    usage.totalTimeSpent,
                    context.getColorCompat(categoryDesign.chartColorRes),
                    dayOfWeek,
                    usage
                )
            )
        }

        chartView.isTouchEnabled = false

        // The axis top is computed from the largest daily value, and the same maximum is set on
        // both axes so the two scales match.
        val maxChartValue = computeChartAxis(maxTime)

        tvChartMaxValue.text = maxChartValue.chartMaxText

        chartView.chart.axisLeft.axisMaximum = maxChartValue.axisMax
        chartView.chart.axisRight.axisMaximum = maxChartValue.axisMax
        chartView.setChartData(entries)
        debugText.text = buildEntryDescription(entries)

        // If every day is zero, the chart section stays hidden.
        if (maxTime > 0) {
            layoutChart.visibility = View.VISIBLE
        } else {
            layoutChart.visibility = View.GONE
        }
    }

    /**
     * Produces one line per column, made of its label and its value divided by 1000 with an S
     * suffix.
     */
    private fun buildEntryDescription(entries: ArrayList<ColumnLabel>): String {
        val buffer = StringBuffer()
        entries.forEach {
            buffer.apply {
                append("${it.text}  ${(it.percent / 1000)}S")
                append("\n")
            }
        }
        return buffer.toString()
    }

    /**
     * Rounds the largest daily value in ms up to the next whole minute, or hour when above an
     * hour, and always adds one unit. For example, 1,500,000 ms gives 1500 s, then 26 minutes, so
     * the axis max is 1,560,000 ms; exactly 120 s gives 3 minutes; 7200 s gives 3 hours. Zero
     * gives 1 minute. The label is empty when no activity is attached.
     */
    private fun computeChartAxis(maxTime: Float): AxisMaxInfo {
        val totalSec = (maxTime / 1000).toInt()
        val max: Float
        val ctx = activity

        val text: String = if (totalSec in 0..3600) {
            val minutes = totalSec / 60 + 1
            max = minutes * 60f
            ctx?.resources?.getQuantityString(R.plurals.x_minutes_short, minutes, minutes) ?: ""

        } else {
            val hours = totalSec / 3600 + 1
            max = hours * 3600f
            ctx?.resources?.getQuantityString(R.plurals.x_hours_short, hours, hours) ?: ""
        }
        return AxisMaxInfo(max * 1000, text)
    }

    private fun buildPercentText(
        totalPlayedPercentage: Float,
        totalInstalledPercentage: Float,
        played: PlayedStats?,
        installed: AppStats
    ): String {
        // With some play time, this shows the rounded played/installed pair plus total time and
        // session count; otherwise it shows only the raw installed percentage, not the rounded
        // value. "%.0f" formats in the default locale.
        return if ((played?.percentage ?: 0f) > 0f) {
            val sessions = played?.sessionsCount ?: 0
            val time = played?.timePlayedMs ?: 0L

            listOf(
                getString(
                    R.string.analyzer_chart_detail_percent_total_played,
                    "%.0f".format(totalPlayedPercentage)
                ) + " / " + getString(
                    R.string.analyzer_chart_detail_percent_total_installed,
                    "%.0f".format(totalInstalledPercentage)
                ),
                getString(
                    R.string.analyzer_chart_detail_time_played_by_category,
                    TimeUtils.formatDuration(resources, time)
                ),
                resources.getQuantityString(
                    R.plurals.analyzer_chart_detail_session_by_category,
                    sessions,
                    sessions
                )
            )
        } else {
            listOf(
                getString(
                    R.string.analyzer_chart_detail_percent_total_installed,
                    "%.0f".format(installed.percentage)
                )
            )
        }.joinToString(separator = "\n")
    }

    /**
     * Fallback design used by bindCategory only.
     */
    private val othersDesign = GameCategoryDesign(
        R.string.category_others,
        GameCategory.Others,
        R.color.categoryColorDarkGrey1
    )

    /**
     * axisMax is in milliseconds, matching the chart values; chartMaxText is the label shown above
     * the chart.
     */
    private class AxisMaxInfo(val axisMax: Float, val chartMaxText: String)

    /**
     * Parsed again on every access; a name that no longer matches an enum constant is caught and
     * returned as null.
     */
    val gameCategory: GameCategory?
        get() = arguments?.getString(EXTRA_GAME_CATEGORY)?.let {
            try {
                GameCategory.valueOf(it)
            } catch (ignore: Exception) {
                null
            }
        }

    /**
     * Both view models are scoped to this fragment and built by the injected factory, so they must
     * not be read before onAttach.
     */
    private val categoryDetailViewModel: CategoryDetailViewModel by viewModels { viewModelFactory }

    private val gameLauncherViewModel: GameLauncherViewModel by viewModels { viewModelFactory }

    /**
     * Reuses the adapter already attached to the current RecyclerView; a recreated view has a
     * fresh RecyclerView and therefore gets a new adapter.
     */
    private fun getOrCreateAdapter(): GameListAdapter {
        return recyclerView.adapter as? GameListAdapter ?: GameListAdapter().apply {
            recyclerView.adapter = this
        }
    }

    fun setViewData(viewData: RewardMapHolder) {
        // A null rewardMap keeps whatever map the adapter already has.
        viewData.rewardMap?.let {
            getOrCreateAdapter().rewardMap = it
        }
    }

}
