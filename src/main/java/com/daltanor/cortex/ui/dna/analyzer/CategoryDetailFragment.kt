/*
 * Shows the detail screen for one game category: a text summary of its play and install shares, a
 * daily play-time bar chart, and a grid of the category's games that can be launched. The category
 * travels as an enum name in the arguments Bundle written by create. onViewCreated closes the
 * screen when that name cannot be parsed; otherwise it sets up the static views and observes the
 * view model, and onResume asks for fresh details on every resume. LiveData results fill the text,
 * chart and grid before revealing the content, and reward data goes to the same grid adapter. Game
 * launches go through GameLauncherViewModel, whose navigation events are forwarded to
 * MainActivity, while dispatchKeyEvent steers D-pad focus between the back button and the grid.
 */
package com.daltanor.cortex.ui.dna.analyzer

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.SourceType as ScreenLocation
import app.analytics.ScreenKind as ViewLocation
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.models.CategoryUsageStats
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameLaunchMeta
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.ui.gamelauncher.GameLauncherNavigation
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.library.applist.AppListItemDecoration
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.utils.formatGameStatsDateRange
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isChildOnFirstRow
import com.daltanor.cortex.utils.isChildOnLeftMostCol
import com.daltanor.cortex.utils.isChildOnRightMostCol
import com.daltanor.cortex.utils.isLastGridRow
import com.daltanor.cortex.widget.WrapGridLayoutManager
import com.daltanor.cortex.widget.barchart.ChartViewCategory
import com.daltanor.cortex.widget.barchart.ColumnCategory
import app.columns.ColumnLabel
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class CategoryDetailFragment : GameDataFragment(), KeyInputOverride {

    /**
     * Bundle key for the category's enum name; create writes it and gameCategory reads it, so both
     * depend on this one key.
     */
    private val EXTRA_GAME_CATEGORY = "EXTRA_GAME_CATEGORY"

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var wrapGridLayoutManager: WrapGridLayoutManager

    /**
     * Set in onCreateView. Every view getter below looks its view up by id on each access, so none
     * may be read before onCreateView has run.
     */
    private lateinit var rootView: View

    private val tvDescription: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_description)

    private val tvCategoryToolbarTitle: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_toolbar_title)

    private val tvCategoryTitle: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_title)

    private val imgBack: ImageView get() =
        rootView.findViewById(R.id.iv_category_detail_back)

    private val tvDate: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_date)

    private val tvChartMaxValue: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_chart_max_value)

    private val tvGameListTitle: TextView get() =
        rootView.findViewById(R.id.tv_category_detail_game_list_title)

    private val recyclerView: RecyclerView get() =
        rootView.findViewById(R.id.recycler_category_game_list)

    private val chartView: ChartViewCategory get() =
        rootView.findViewById(R.id.cv_category_detail_chart)

    private val layoutAll: LinearLayout get() =
        rootView.findViewById(R.id.layout_category_detail_all)

    private val layoutChart: LinearLayout get() =
        rootView.findViewById(R.id.layout_category_detail_chart)

    private val debugCategoryLayout: ViewGroup get() =
        rootView.findViewById(R.id.debug_category_layout)

    private val debugText: TextView get() =
        rootView.findViewById(R.id.tv_debug)

    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Both view models are scoped to this fragment and built by the injected factory, so injection
     * in onAttach must happen before either is first read.
     */
    private val viewModel: CategoryDetailViewModel by viewModels { viewModelFactory }

    private val gameLauncherViewModel: GameLauncherViewModel by viewModels { viewModelFactory }

    /**
     * Fallback used by initViews when GameCategoryDesign.find has no design for the category,
     * giving the "others" title and dark grey colour.
     */
    val defaultDesign = GameCategoryDesign(
        R.string.category_others,
        GameCategory.Others,
        R.color.categoryColorDarkGrey1
    )

    companion object {
        const val TAG = "CategoryDetailFragment"

        @JvmStatic
        fun create(gameCategory: GameCategory) = CategoryDetailFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_GAME_CATEGORY, gameCategory.name)
            }
        }
    }

    /**
     * Parsed again on each access. Returns null when the arguments or the key are missing, or when
     * the stored name matches no GameCategory constant, because valueOf throws and the exception
     * is swallowed.
     */
    val gameCategory: GameCategory?
        get() {
            var category: GameCategory? = null
            arguments?.getString(EXTRA_GAME_CATEGORY)?.let {
                try {
                    category = GameCategory.valueOf(it)
                } catch (e: Exception) {
                    // Intentionally ignored
                }
            }

            return category
        }

    override fun onAttach(context: Context) {
        // Injection comes first so analyticsManager, viewModelFactory and wrapGridLayoutManager
        // are set before any later callback uses them.
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_category_detail, container, false)

        return rootView
    }

    override fun onDestroyView() {
        // The injected layout manager is released so the next view's list can take it.
        recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        // Disposing a CompositeDisposable clears every subscription it holds, and any disposable
        // added to it afterwards is disposed at once.
        disposable.dispose()
    }

    override fun onFocusChanged(child: View?, focused: View?) {
        super.onFocusChanged(child, focused)
    }

    override fun onResume() {
        super.onResume()
        // The query is repeated on each resume, so coming back from a launched game refreshes the
        // stats; it is skipped when the category cannot be parsed.
        gameCategory?.let { viewModel.queryCategoryDetails(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The early return skips view setup and observers, so nothing is observed for an
        // unparsable category while the activity handles the back press.
        val gameCategory = gameCategory ?: run {
            close()
            return
        }

        initViews(gameCategory)

        // Observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are added
        // again with the next view.
        viewModel.categoryDetailLiveData.observe(viewLifecycleOwner, Observer {
            updateCategoryDetail(it)
        })

        viewModel.rewardMapViewData.observe(viewLifecycleOwner, Observer {
            updateGameListReward(it)
        })

        gameLauncherViewModel.navigation.observe(viewLifecycleOwner, Observer {
            // Only GameLauncherNavigation events are forwarded, and they are dropped when the host
            // is not a MainActivity.
            if (it is GameLauncherNavigation) {
                (activity as? MainActivity)?.navigateTo(it)
            }
        })
    }

    private fun initDebugText() {
        // A long press on either the title or the description reveals the debug panel; a tap on
        // the debug text hides it again.
        tvCategoryTitle.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                debugCategoryLayout.visibility = View.VISIBLE
                return true
            }
        })

        tvDescription.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                debugCategoryLayout.visibility = View.VISIBLE
                return true
            }
        })

        debugText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                debugCategoryLayout.visibility = View.GONE
            }
        })
    }

    private fun initViews(category: GameCategory) {
        // Without a context nothing is set up and the content stays in its layout defaults.
        val context = this.context ?: return
        // INVISIBLE keeps the content's space while hiding it until updateCategoryDetail has data;
        // the chart stays GONE until updateChartView finds nonzero play time.
        layoutAll.visibility = View.INVISIBLE
        layoutChart.visibility = View.GONE

        imgBack.setOnClickListener { close() }

        tvDate.text = resources.formatGameStatsDateRange(
            viewModel.getQueryTimeRange().first,
            viewModel.getQueryTimeRange().second
        )

        val design = GameCategoryDesign.find(category) ?: defaultDesign
        tvCategoryToolbarTitle.setTextColor(requireActivity().getColor(design.chartColorRes))
        tvCategoryToolbarTitle.text = getString(design.titleRes)

        val categoryName = getString(design.titleRes)
        tvGameListTitle.text = getString(R.string.category_details_game_list_title, categoryName)

        // Each call adds another decoration; initViews runs once per view, from onViewCreated.
        recyclerView.addItemDecoration(AppListItemDecoration(context))
        recyclerView.layoutManager = wrapGridLayoutManager
        // getCategoryGamesAdapter creates and attaches the adapter on its first call, so this
        // listener sits on the same adapter that later updates reach.
        getCategoryGamesAdapter().setListener(object : CategoryGamesAdapter.CategoryGamesAdapterListener {
            override fun onGameSelected(app: PackageApp) {
                // The press is logged before the launch request, which is tagged with the Analyzer
                // source and the CategoryDetail screen.
                analyticsManager.eventActionGamePressed(app.packageName)
                gameLauncherViewModel.playInstalledGame(
                    GameLaunchMeta(app.packageName, app.gameCategory, ScreenLocation.Analyzer, ViewLocation.CategoryDetail)
                )
            }
        })
    }

    private fun getCategoryGamesAdapter(): CategoryGamesAdapter {
        // An existing adapter is reused, so the listener, games and reward map all live on one
        // instance per list.
        return recyclerView.adapter as? CategoryGamesAdapter
            ?: CategoryGamesAdapter(activity).also {
                recyclerView.adapter = it
            }
    }

    private fun close() {
        val activity = activity
        // Back handling is skipped when the fragment is detached or the activity is already
        // finishing.
        if (activity != null && !activity.isFinishing) {
            activity.onBackPressed()
        }
    }

    private fun updateCategoryDetail(data: CategoryDetailViewData) {
        val categoryStats = data.gameStats
        val category = gameCategory
        if (category == null) {
            return
        }

        // Missing play stats mean the category was not played and count as 0% below; missing
        // install stats abort the update instead, leaving the content invisible.
        val playedStats = categoryStats.playedCategories.firstOrNull {
            it.first == category
        }?.second
        val installStats = categoryStats.installedGameCategories[category]
        if (installStats == null) {
            timber.log.Timber.w("$category has no install stats")
            return
        }

        // Both shares are rounded together, then passed back as floats to getCategoryDetailText
        // with the raw stats.
        val percentages = roundPlayAndInstallPercentage(playedStats?.percentage ?: 0f, installStats.percentage)
        tvDescription.text = getCategoryDetailText(
            percentages.first.toFloat(),
            percentages.second.toFloat(),
            playedStats,
            installStats
        )

        updateChartView(data.chartData)
        // This replaces the column listing that updateChartView just wrote into debugText with the
        // chart data's own description.
        debugText.text = data.chartData.toDescriptionString()
        val adapter = getCategoryGamesAdapter()
        adapter.update(data.gamesInCategory)

        // The content is revealed only after the description, chart and game list are all filled.
        layoutAll.visibility = View.VISIBLE
    }

    private fun updateChartView(stats: CategoryUsageStats) {
        val context = this.context ?: return

        // Without a design for the category the chart is left unchanged.
        val design = GameCategoryDesign.find(stats.gameCategory) ?: return

        val data = arrayListOf<ColumnCategory>()
        val locale = Locale.getDefault() ?: Locale.ENGLISH

        val dateFormat = SimpleDateFormat(getString(R.string.category_date_range_format_day_of_the_week), locale)
        var maxPlayedTime = 0f

        // One column per dailyUsageStats entry, in its iteration order, labelled with the
        // upper-cased day-of-week of startOfDay. maxPlayedTime tracks the largest totalTimeSpent,
        // which formatMaxPlayedTime treats as milliseconds.
        stats.dailyUsageStats.forEach {
            val dailyStats = it.value
            val date = Date()
            date.time = dailyStats.startOfDay

            val entryDate = dateFormat.format(date).uppercase(locale)

            val playedTime = dailyStats.totalTimeSpent.toFloat()
            maxPlayedTime = maxOf(maxPlayedTime, playedTime)

            ColumnCategory(
                playedTime,
                context.getColorCompat(design.chartColorRes),
                entryDate,
                dailyStats
            ).also { column -> data.add(column) }
        }

        // Both axes get the same rounded maximum, so their scales agree and the tallest column
        // stays at or below the top.
        chartView.setTouchEnabled(false)
        val chartMax = formatMaxPlayedTime(maxPlayedTime)

        tvChartMaxValue.text = chartMax.chartMaxText
        chartView.chart.axisLeft.apply {
            axisMaximum = chartMax.chartMaxValue
        }

        chartView.chart.axisRight.apply {
            axisMaximum = chartMax.chartMaxValue
        }

        chartView.setChartData(ArrayList(data.map { ColumnLabel(it.playedTimeMs, it.color, it.valueText, it.dailyStats) }))
        debugText.text = debugText(data)
        // When every day has zero play time, the chart section is hidden entirely.
        if (maxPlayedTime > 0) {
            layoutChart.visibility = View.VISIBLE
        } else {
            layoutChart.visibility = View.GONE
        }
    }

    private fun debugText(list: ArrayList<ColumnCategory>): String {
        return StringBuffer().apply {
            list.forEach {
                // playedTimeMs is a Float, so the seconds keep a fraction; for example, 90500 ms
                // prints as 90.5S after the day label.
                append("${it.valueText}  ${it.playedTimeMs / 1000}S\n")
            }
        }.toString()
    }

    // Rounds the chart maximum up to whole minutes within an hour, otherwise to whole hours
    private fun formatMaxPlayedTime(playedTimeMs: Float): ChartMax {
        val secondValue = (playedTimeMs / 1000f).toInt()
        val chartMax: Float
        val chartMaxText: String

        // Worked numbers: 90000 ms gives 90 s, so timeByMin = 2, a maximum of 120000 ms and a
        // 2-minute label; 5400000 ms gives 5400 s, so timeByHour = 2 and 7200000 ms. The +1 always
        // steps past exact multiples, so 120 s gives 3 minutes and exactly 3600 s stays in minutes
        // as 61.
        if (secondValue < 0 || secondValue > 3600) {
            val timeByHour = (secondValue / 3600) + 1
            chartMax = timeByHour * 3600f * 1000f
            // The label is empty when the fragment has no activity.
            chartMaxText = activity?.resources?.getQuantityString(R.plurals.x_hours_short, timeByHour, timeByHour) ?: ""
        } else {
            val timeByMin = (secondValue / 60) + 1
            chartMax = timeByMin * 60f * 1000f
            chartMaxText = activity?.resources?.getQuantityString(R.plurals.x_minutes_short, timeByMin, timeByMin) ?: ""
        }

        return ChartMax(chartMax, chartMaxText)
    }

    override fun dispatchKeyEvent(v: View?, keyInput: KeyInput): KeyAction {
        // Focus coming from outside this fragment goes to the last grid child on Up when the grid
        // has one, and to the back button otherwise.
        if (!rootView.isAncestorOf(v)) {
            return if (keyInput == KeyInput.Up) {
                recyclerView.children.lastOrNull()?.let { KeyAction.RequestFocus(it) }
                    ?: KeyAction.RequestFocus(imgBack)
            } else {
                KeyAction.RequestFocus(imgBack)
            }
        }

        // On the back button, Right leaves to the parent only in landscape, Down moves focus into
        // the grid, and every other key is ignored.
        when (v) {
            imgBack -> {
                return when {
                    keyInput == KeyInput.Right && isLandscape -> KeyAction.Parent()
                    keyInput == KeyInput.Down -> KeyAction.RequestFocus(recyclerView)
                    else -> KeyAction.Ignore()
                }
            }
        }

        // Only direct children of the grid apply. At the grid's edges, Left is ignored, Right goes
        // to the parent in landscape, Down on the last row goes to the parent in portrait, and Up
        // on the first row jumps to the back button. Everything else uses the system's focus
        // search.
        if (v?.parent == recyclerView) {
            return when (keyInput) {
                KeyInput.Left -> if (recyclerView.isChildOnLeftMostCol(v)) {
                    KeyAction.Ignore()
                } else {
                    KeyAction.System()
                }
                KeyInput.Right -> if (recyclerView.isChildOnRightMostCol(v)) {
                    if (isLandscape) KeyAction.Parent() else KeyAction.Ignore()
                } else {
                    KeyAction.System()
                }
                KeyInput.Down -> if (recyclerView.isLastGridRow(v)) {
                    if (isPortrait) KeyAction.Parent() else KeyAction.Ignore()
                } else {
                    KeyAction.System()
                }
                KeyInput.Up -> if (recyclerView.isChildOnFirstRow(v)) {
                    KeyAction.RequestFocus(imgBack)
                } else {
                    KeyAction.System()
                }
            }
        }

        // Views inside the fragment that match no case above fall through to the interface's
        // default handling.
        return super<KeyInputOverride>.dispatchKeyEvent(v, keyInput)
    }

    /**
     * Holds the axis maximum in milliseconds and the label shown above the chart.
     */
    private class ChartMax(val chartMaxValue: Float, val chartMaxText: String)

    /**
     * A null reward map leaves the adapter's current rewards unchanged.
     */
    fun updateGameListReward(viewData: RewardMapViewData) {
        viewData.rewardMap?.let {
            getCategoryGamesAdapter().updateRewardMap(it)
        }
    }
}
