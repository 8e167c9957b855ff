/*
 * Renders a tab that charts how a user's play time and installed games split across game
 * categories, with a top-three header, a top-games list, summary cards, a daily history list and a
 * tinted animated background. The fragment gets all of its data from GamerDnaAnalyzerViewModel
 * through LiveData observers registered in onViewCreated. Loading, success and error states from
 * analyzerViewData are routed to handlers. Each handler either draws the real chart from GameStats
 * or falls back to a randomised placeholder chart with an overlaid message. Selecting a category
 * goes through the view model, whether it comes from a chart tap or a header row, and the
 * selectedGameCategory observer then highlights the column and fills the detail panel. Every view
 * is looked up lazily from a single rootView that is kept across view recreation, so onCreateView
 * must keep returning that same view.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.di.DependencyInjector
import com.daltanor.cortex.di.ViewModelFactory
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.AnalyzerBadge
import com.daltanor.cortex.models.ui.AnalyzerCard
import com.daltanor.cortex.models.ui.AnalyzerMode
import com.daltanor.cortex.models.ui.AnalyzerOOBECard
import com.daltanor.cortex.models.ui.BlurColorPalette
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameStatsCard
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.models.ui.OOBEPage
import com.daltanor.cortex.ui.base.HasCustomBackground
import com.daltanor.cortex.ui.dna.GamerDnaOrbHost
import com.daltanor.cortex.ui.gamelauncher.GameLauncherNavigation
import com.daltanor.cortex.ui.gamelauncher.GameLauncherViewModel
import com.daltanor.cortex.ui.main.MainActivity
import com.daltanor.cortex.ui.oobe.OOBEActivity
import com.daltanor.cortex.utils.OptionalInsets
import com.daltanor.cortex.utils.applySnapToItem
import com.daltanor.cortex.utils.formatGameStatsDateRange
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.toColorHex
import com.daltanor.cortex.utils.toNumberString
import com.daltanor.cortex.utils.smoothSnapToPosition
import com.daltanor.cortex.widget.BlurEffectView
import com.daltanor.cortex.widget.LeftAlignDarkLoadableLayout
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.TooltipBadgeView
import com.daltanor.cortex.widget.WrapLinearLayoutManager
import com.daltanor.cortex.widget.barchart.ChartView
import app.columns.Column
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.setSizePx
import com.daltanor.cortex.utils.positionRobotoMagazineTitleBelow
import io.reactivex.disposables.CompositeDisposable
import java.util.Random
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Also receives callbacks from the daily history adapter and the analyzer card adapter, and
 * forwards OOBE card clicks and "more" clicks to the view model.
 */
class GamerDnaAnalyzerFragment : GameDataFragment(), HasCustomBackground,
    AnalyzerDailyAdapter.AnalyzerDailyAdapterListener, AnalyzerCardAdapter.AnalyzerCardAdapterListener {
    companion object {
        const val TAG = "GamerDnaAnalyzerFragment"
        @JvmStatic
        fun create(): GamerDnaAnalyzerFragment {
            return GamerDnaAnalyzerFragment()
        }
    }

    /**
     * Injected in onAttach before super.onAttach, so it is set before the viewModels delegates
     * first read it in onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Scoped to this fragment and built by the injected factory; onViewCreated adds it as a
     * lifecycle observer.
     */
    internal val viewModel by viewModels<GamerDnaAnalyzerViewModel> { viewModelFactory }
    /**
     * Only its navigation events are used, and they are forwarded to MainActivity.
     */
    private val gameLauncherViewModel by viewModels<GameLauncherViewModel> { viewModelFactory }
    /**
     * Disposed in onDestroyView.
     */
    private val disposable = CompositeDisposable()

    private lateinit var rootView: View

    /**
     * Looked up in the separately inflated background layout, not in rootView.
     */
    private val blurBackground by lazy {
        backgroundView.findViewById<BlurEffectView>(R.id.blur_view)
    }
    private val loadableContent by lazy {
        rootView.findViewById<LeftAlignDarkLoadableLayout>(R.id.loadable_layout_content)
    }
    private val chartView by lazy { rootView.findViewById<ChartView>(R.id.cv_analyzer_chart) }
    private val layoutTopCategories by lazy {
        rootView.findViewById<HorizontalScrollView>(R.id.hsv_analyzer_top_categories)
    }
    /**
     * The horizontal layout manager and item decoration are set only once, on first access,
     * because the lazy block runs a single time for the kept root view.
     */
    private val recyclerViewTopGames by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_analyzer_top_games).also {
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            it.addItemDecoration(TopGamesItemDecoration(requireContext()))
            it.layoutManager = layoutManager
        }
    }
    private val chartDetail by lazy { rootView.findViewById<ViewGroup>(R.id.analyzer_chart_detail_content) }
    /**
     * Holds the three top-category rows in display order. updateAnalyzerChartHeader fills them by
     * index from the sorted played categories.
     */
    private val categoryItemViewHolders by lazy {
        listOf(
            CategoryListItemHolder(
                nameText = rootView.findViewById(R.id.tv_analyzer_category_first_name),
                percentText = rootView.findViewById(R.id.tv_analyzer_category_first_percentage)
            ),
            CategoryListItemHolder(
                nameText = rootView.findViewById(R.id.tv_analyzer_category_second_name),
                percentText = rootView.findViewById(R.id.tv_analyzer_category_second_percentage)
            ),
            CategoryListItemHolder(
                nameText = rootView.findViewById(R.id.tv_analyzer_category_third_name),
                percentText = rootView.findViewById(R.id.tv_analyzer_category_third_percentage)
            )
        )
    }
    private val tvAnalyzerDate by lazy { rootView.findViewById<TextView>(R.id.tv_analyzer_date) }
    private val tvChartDetailName by lazy {
        rootView.findViewById<TextView>(R.id.tv_analyzer_chart_detail_name)
    }
    private val imgChartMore by lazy {
        rootView.findViewById<ImageView>(R.id.iv_analyzer_chart_more)
    }
    private val tvChartDetailDescription by lazy {
        rootView.findViewById<TextView>(R.id.tv_analyzer_chart_detail_description)
    }
    /**
     * Each radio button pushes its range into the view model when checked, and the view model's
     * range keeps the buttons in sync in initChartDateRange.
     */
    private val rbDateRangeWeek by lazy { rootView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_week) }
    private val rbDateRangeMonth by lazy { rootView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_month) }
    private val rbDateRangeYear by lazy { rootView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_year) }

    override fun getBackgroundView(): View = backgroundView

    /**
     * Renamed for the JVM so the property's generated getter does not clash with the
     * getBackgroundView() override above.
     */
    @get:JvmName("backgroundViewLazy")
    private val backgroundView: View by lazy {
        layoutInflater.inflate(R.layout.layout_analyzer_background, null, false)
    }

    private val footerImage by lazy {
        rootView.findViewById<ImageView>(R.id.iv_analyzer_footer)
    }

    private val ivChartHeaderToggle by lazy {
        rootView.findViewById<ImageView>(R.id.analyzer_chart_header_toggle)
    }

    private val bvChartHeaderBadge by lazy {
        rootView.findViewById<TooltipBadgeView>(R.id.alert_badge)
    }

    private val debugChartLayout by lazy {
        rootView.findViewById<ViewGroup>(R.id.debug_chart_layout)
    }

    private val debugText by lazy {
        rootView.findViewById<TextView>(R.id.tv_debug)
    }

    /**
     * Setup runs once: a wrapping horizontal layout manager, card spacing, fixed size and
     * snap-to-item with a start margin taken from analyzer_card_start_snap_margin.
     */
    private val cardsRecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_analyzer_cards)
            .also {
                it.layoutManager = WrapLinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                it.addItemDecoration(AnalyzerCardItemDecoration(it.context))
                it.setHasFixedSize(true)
                it.applySnapToItem(
                    it.resources,
                    it.resources.resToPx(R.dimen.analyzer_card_start_snap_margin).toInt()
                )
            }
    }

    /**
     * Returns the adapter already attached to the cards list, or creates one and attaches it on
     * first use, so every caller shares one instance.
     */
    private val analyzerCardAdapter: AnalyzerCardAdapter
        get() {
            return cardsRecyclerView.adapter as? AnalyzerCardAdapter ?: AnalyzerCardAdapter(this)
                .also { cardsRecyclerView.adapter = it }
        }

    private val dailyHistoryRecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.rv_daily_history)
            .also {
                it.layoutManager = LinearLayoutManager(it.context)
            }
    }

    /**
     * Same attach-on-first-use pattern. The listener is set only at creation, so daily "more"
     * clicks reach onDailyMoreClicked.
     */
    private val analyzerDailyAdapter: AnalyzerDailyAdapter
        get() {
            return dailyHistoryRecyclerView.adapter as? AnalyzerDailyAdapter
                ?: AnalyzerDailyAdapter(activity as Activity).also {
                    it.setAnalyzerDailyAdapterListener(this)
                    dailyHistoryRecyclerView.adapter = it
                }
        }

    /**
     * Built on every access; the order week, month, year only matters for iteration.
     */
    private val radioButtonsDateRange: List<RadioButton>
        get() = listOf(rbDateRangeWeek, rbDateRangeMonth, rbDateRangeYear)

    private val topGamesAdapter: TopGamesAdapter
        get() {
            return recyclerViewTopGames.adapter as? TopGamesAdapter ?: TopGamesAdapter(activity as Activity).also {
                recyclerViewTopGames.adapter = it
            }
        }

    /**
     * A later call hands back the same view. Any listeners and observers set on it in
     * onViewCreated are added again each time the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lazy view properties are bound to the first root view, so that view is kept and reused.
        if (::rootView.isInitialized) {
            return rootView
        }
        return inflater.inflate(R.layout.fragment_analyzer, container, false).also {
            rootView = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Offsets the loadable layout's temporary views by app_margin_2x in the first and third
        // positions and leaves the other two unset.
        loadableContent.setTempViewMarginOffset(
            OptionalInsets(
                resources.resToPx(R.dimen.app_margin_2x).toInt(),
                null,
                resources.resToPx(R.dimen.app_margin_2x).toInt(),
                null
            )
        )

        // The header, date range and chart must be wired before the observers below, because those
        // observers update the same views.
        initChartHeader()
        initChartDateRange()
        initChartView()

        // Draws the placeholder chart at once, so there is something on screen before the first
        // analyzerViewData value arrives.
        showEmptyChart()

        lifecycle.addObserver(viewModel)

        // Values that arrive while the fragment is not user-visible are dropped, not queued.
        // Status 0 goes to the loading handler, 1 to success (data is then required to be
        // non-null) and 2 to the error handler, and any other status is ignored.
        viewModel.analyzerViewData.observe(viewLifecycleOwner) {
            if (!userVisibleHint) {
                return@observe
            }

            when (it.status) {
                0 -> onViewDataLoading(it.data)
                1 -> onViewDataSuccess(it.data!!)
                2 -> onViewDataError(
                    message = it.message,
                    actions = it.errorActions ?: emptyList()
                )
            }
        }

        viewModel.analyzerModeLiveData.observe(viewLifecycleOwner) {
            updateAnalyzerChartHeader(it)
        }

        viewModel.dailyGames.observe(viewLifecycleOwner) {
            updateDailyGamesView(it)
        }

        viewModel.toggleBadge.observe(viewLifecycleOwner) {
            updateToggleBadgeView(it)
        }

        // Only OOBEPage events are handled. A negative request code makes startActivityForResult
        // behave like startActivity, so no result comes back to this screen.
        viewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is OOBEPage -> {
                    activity?.let { activity ->
                        Intent(activity, OOBEActivity::class.java)
                            .apply { putExtra(OOBEActivity.OOBE_ID_EXTRA, it.id) }
                            .let { intent -> activity.startActivityForResult(intent, -1, null) }
                    }
                }
            }
        }

        gameLauncherViewModel.navigation.observe(viewLifecycleOwner) {
            when (it) {
                is GameLauncherNavigation -> {
                    (activity as? MainActivity)?.navigateTo(it)
                }
            }
        }

        // Sets the header to the top-category mode before analyzerModeLiveData first delivers a
        // value.
        updateAnalyzerChartHeader(AnalyzerMode.TopCategory)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears pooled card view holders, because the root view and its RecyclerView outlive this
        // view instance.
        cardsRecyclerView.recycledViewPool.clear()
        disposable.dispose()
    }

    /**
     * Fades the blurred background based on how much of the content layout is still on screen
     * inside the scrolling parent.
     */
    override fun onScrollChange(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        super.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)

        if (v != null) {
            val scrollBounds = Rect()
            v.getHitRect(scrollBounds)
            val backgroundBounds = Rect()
            // Fills backgroundBounds with the part of the content that is visible, in the
            // content's own coordinates. Its height is the visible height used for the fade.
            loadableContent.getLocalVisibleRect(backgroundBounds)
            // Overwrites scrollBounds with the same visible rect. Only the boolean result is used:
            // it is false once the content has scrolled fully out of view.
            val isViewVisible = loadableContent.getLocalVisibleRect(scrollBounds)
            fadeBackground(isViewVisible, backgroundBounds.height(), loadableContent.height)
        }
    }

    /**
     * The parent calls this on tab changes. The background is switched only for this tab's index.
     */
    override fun onSelected(index: Int) {
        super.onSelected(index)
        // Index of this fragment's tab
        if (index == 4) {
            enableBackground()
        }
    }

    override fun onUnselected(index: Int) {
        super.onUnselected(index)
        if (index == 4) {
            disableBackground()
        }
    }

    /**
     * Restarts the background animations each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        enableBackground()
        blurBackground.resumeAnimations()
    }

    override fun onPause() {
        // Animations are paused before super.onPause so nothing keeps animating after the screen
        // stops being active.
        blurBackground.pauseAnimations()
        disableBackground()
        super.onPause()
    }

    override fun onOOBECardClicked(oobeCard: OOBECard) {
        viewModel.onOOBECardClicked(oobeCard)
    }

    /**
     * The timestamp of the tapped day is not passed on; the view model receives only the click.
     */
    override fun onDailyMoreClicked(timestamp: Long) {
        viewModel.onDailyMoreClicked()
    }

    override fun onAttach(context: Context) {
        DependencyInjector.get().inject(this)
        super.onAttach(context)
    }

    /**
     * Keeps the three radio buttons and the view model's date range in step, and sends analytics
     * for both presses and views.
     */
    private fun initChartDateRange() {
        // On the first delivery (during onStart) isResumed is false, so a "report viewed" event is
        // sent only for range changes made while the screen is resumed.
        viewModel.gameStatsDateRange.observe(viewLifecycleOwner) {
            when (it) {
                GameStatsDateRange.Week -> {
                    // Checks the button only when it is not already checked, so a range that is
                    // already in sync does not set off the change listener again.
                    if (!rbDateRangeWeek.isChecked) {
                        rbDateRangeWeek.isChecked = true
                    }
                    if (isResumed) {
                        analyticsManager.eventActionAnalyzerWeekReportViewed()
                    }
                }

                GameStatsDateRange.Month -> {
                    if (!rbDateRangeMonth.isChecked) {
                        rbDateRangeMonth.isChecked = true
                    }
                    if (isResumed) {
                        analyticsManager.eventActionAnalyzerMonthReportViewed()
                    }
                }

                GameStatsDateRange.Year -> {
                    if (!rbDateRangeYear.isChecked) {
                        rbDateRangeYear.isChecked = true
                    }
                    if (isResumed) {
                        analyticsManager.eventActionAnalyzerYearReportViewed()
                    }
                }
            }
        }

        // Unchecking the previous button also calls its listener with isChecked false, so each
        // listener acts only on becoming checked.
        rbDateRangeWeek.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                analyticsManager.eventActionAnalyzerWeekPressed()
                viewModel.setGameStatsDateRange(GameStatsDateRange.Week)
            }
        }

        rbDateRangeMonth.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                analyticsManager.eventActionAnalyzerMonthPressed()
                viewModel.setGameStatsDateRange(GameStatsDateRange.Month)
            }
        }

        rbDateRangeYear.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                analyticsManager.eventActionAnalyzerYearPressed()
                viewModel.setGameStatsDateRange(GameStatsDateRange.Year)
            }
        }

        // On ACTION_UP the touch is consumed and turned into performClick, which checks the
        // button. Every other action returns false so the button's own touch handling still runs.
        // The current chart status is logged for each event.
        val touchListener = View.OnTouchListener { view, event ->
            val chartStatus = viewModel.analyzerViewData.value?.status
            timber.log.Timber.v("View.OnTouchListener: chartStatus = $chartStatus")
            if (event.actionMasked == MotionEvent.ACTION_UP) view.performClick() else false
        }
        radioButtonsDateRange.forEach { it.setOnTouchListener(touchListener) }
    }

    /**
     * Stacks each category row below the previous row's name text, then wires the mode toggle to
     * the view model.
     */
    private fun initChartHeader() {
        var lastTitle: TextView? = null
        // lastTitle is null for the first row, so only the second and third rows are repositioned.
        categoryItemViewHolders.forEach {
            lastTitle?.let { last ->
                it.parent?.positionRobotoMagazineTitleBelow(last)
            }
            lastTitle = it.nameText
        }
        ivChartHeaderToggle.setOnClickListener {
            viewModel.onAnalyzerModeToggleClicked()
        }
    }

    /**
     * Selection is one-way: chart taps only tell the view model, and the observer below is the
     * only place that highlights a column or shows its detail.
     */
    private fun initChartView() {
        viewModel.selectedGameCategory.observe(viewLifecycleOwner) {
            // Null clears the highlight and hides the detail panel. If the chart has no column
            // tagged with the category, for example while the placeholder chart is shown, nothing
            // changes.
            if (it == null) {
                chartView.clearHighlight(false)
                hideChartDetail()
            } else {
                val column = chartView.getColumnByTag(it)
                if (column != null) {
                    chartView.highlightColumn(column, false)
                    updateChartDetail(column)
                }
            }
        }
        chartView.chartViewListener = (
            object : ChartView.ChartViewListener {
                override fun onNothingSelected() {
                    viewModel.setSelectedGameCategory(null)
                }

                override fun onColumnSelected(column: Column) {
                    // A tag that is not a GameCategory becomes null, which clears the selection
                    // through the observer.
                    viewModel.setSelectedGameCategory(column.tag as? GameCategory)
                    // Reports the column's played and installed percentages rounded to whole
                    // numbers, e.g. 12.6 and 40.2 become 13 and 40.
                    analyticsManager.eventActionChartBarClicked(
                        column.design.gameCategory,
                        column.playedStats.percentage.roundToInt(),
                        column.installedStats.percentage.roundToInt()
                    )
                }
            }
        )
    }

    /**
     * Resets the screen to a placeholder state: default background palette, random bars, touch
     * disabled, detail hidden and zeroed summary cards.
     */
    private fun showEmptyChart(isOobeCompleted: Boolean = false) {
        val context = context ?: return

        // The palette is applied only once the blur view has been measured; updateBackBlurView
        // uses the same check.
        if (blurBackground.hasSize()) {
            blurBackground.visible()
            blurBackground.setColorPalette(BlurColorPalette.defaultColor)
        }

        // Each placeholder column gets two random heights in [0, 1), the grey Others design, zero
        // stats, an empty label and a null tag.
        val columns = mutableListOf<Column>()
        val randomGenerator = Random()
        val emptyDesign = GameCategoryDesign(
            R.string.category_others,
            GameCategory.Others,
            R.color.categoryColorDarkGrey1
        )
        val upperColor = context.getColorCompat(R.color.barchart_empty_bottom_bar)
        val lowerColor = context.getColorCompat(R.color.barchart_empty_upper_bar)
        val emptyPlayedStats = PlayedStats(
            timePlayedMs = 0,
            percentage = 0.0f,
            sessionsCount = 0
        )
        val emptyInstalledStats = AppStats(
            percentage = 0.0f,
            count = 0
        )

        // Adds one column per category design except Others.
        for (gameCategory in GameCategoryDesign.values) {
            if (gameCategory.key == GameCategory.Others) {
                continue
            }
            columns.add(
                Column(
                    randomGenerator.nextFloat(),
                    randomGenerator.nextFloat(),
                    upperColor,
                    lowerColor,
                    "",
                    emptyDesign,
                    emptyPlayedStats,
                    emptyInstalledStats,
                    null
                )
            )
        }

        // The placeholder chart uses its own height, and the real chart in updateAnalyzerChart
        // switches back to analyzer_chart_height.
        chartView.chart.setSizePx(
            height = resources.resToPx(R.dimen.analyzer_empty_chart_height).toInt()
        )
        chartView.setMarginPx(
            top = context.resources.resToPx(R.dimen.analyzer_chart_margin_top)
        )
        // Turned off so the placeholder bars cannot be selected.
        chartView.setTouchEnabled(false)
        chartView.updateColumns(ArrayList(columns))

        chartDetail.gone()

        // The date label comes from the view model's current range, if it has one, because there
        // are no stats to read begin and end from.
        viewModel.gameStatsDateRange.value?.getRange()?.let {
            tvAnalyzerDate.text = context.resources.formatGameStatsDateRange(
                it.first.toLong(), it.second.toLong()
            )
        }

        // Clears any OOBE card and shows total and average as zero.
        updateGamingDataAnalysis(null, 0L, 0L)
    }

    /**
     * Shows the content, then falls back to a message when the stats have no played data or no
     * installed data. Played data is checked first.
     */
    private fun onViewDataSuccess(
        analyzerViewData: AnalyzerViewData
    ) {
        loadableContent.showDefault()

        val stats = analyzerViewData.gameStats
        if (stats.isEmptyPlayedData()) {
            // This case marks OOBE as completed and offers a button that jumps to the featured
            // tab.
            onViewDataError(
                message = getString(R.string.analyzer_no_played_gaming_data),
                actions = listOf(
                    ErrorAction(getString(R.string.analyzer_browse_games_button)) {
                        (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
                    }
                ),
                isOobeCompleted = true
            )
        } else if (stats.isEmptyInstalledData()) {
            onViewDataError(
                message = getString(R.string.analyzer_no_installed_gaming_data),
                actions = listOf(
                    ErrorAction(getString(R.string.analyzer_browse_games_button)) {
                        (activity as? MainActivity)?.selectNavItem(R.id.nav_featured)
                    }
                )
            )
        } else {
            updateView(stats, analyzerViewData.oobeCard)
        }
    }

    /**
     * Ignored when message is null. Otherwise the message and one action are shown over the
     * placeholder chart, and the top-category header is hidden.
     */
    private fun onViewDataError(
        message: String?,
        actions: List<ErrorAction>,
        isOobeCompleted: Boolean = false
    ) {
        if (message == null) {
            return
        }

        // The message is also copied into the debug overlay.
        debugText.text = message

        // Only the first action is used. With an empty list the button falls back to the offline
        // label and reloads through the view model.
        val messageAction = actions.firstOrNull()?.run {
            MessageAction(text, action)
        }

        val msgView = loadableContent.showMessage(
            message, messageAction ?: MessageAction(getString(R.string.offline_dialog_button)) {
                viewModel.reload()
            }
        )

        msgView.setMarginPx(
            top = msgView.resources.resToPx(R.dimen.analyzer_message_top_margin)
        )

        hideAnalyzerChartHeader()
        showEmptyChart(isOobeCompleted)
    }

    /**
     * With no data yet, shows the spinner over the placeholder. With partial data where either
     * played or installed stats exist, it renders as a success. With data where both are empty,
     * the current screen is left unchanged.
     */
    private fun onViewDataLoading(data: AnalyzerViewData?) {
        if (data == null) {
            loadableContent.showLoading()
            showEmptyChart()
        } else if (!data.gameStats.isEmptyPlayedData() || !data.gameStats.isEmptyInstalledData()) {
            // Show the data already available while loading
            onViewDataSuccess(data)
        }
    }

    private fun disableBackground() {
        timber.log.Timber.v("disableBackground")
        blurBackground.pauseAnimations()

    }

    /**
     * Hands the background view to the parent host to render each time the tab is shown or
     * resumed, then restarts its animations.
     */
    private fun enableBackground() {
        timber.log.Timber.v("enableBackground")
        val app = parentFragment as? GamerDnaOrbHost
        app?.onRenderBackground(backgroundView)
        blurBackground.resumeAnimations()
    }

    /**
     * Alpha is the visible share of the content height, clamped to [0, 1]; e.g. 300 px visible of
     * a 1200 px layout gives 0.25.
     */
    private fun fadeBackground(isViewVisible: Boolean, visibleHeight: Int, viewHeight: Int) {
        if (isViewVisible) {
            val alpha = visibleHeight * 1.0f / viewHeight
            blurBackground.alpha = max(0f, min(alpha, 1f))
        } else {
            blurBackground.alpha = 0f
        }
    }

    /**
     * Fills every data-driven part of the screen from one GameStats. The debug text gets the
     * stats' description string.
     */
    private fun updateView(stats: GameStats, oobeCard: OOBECard?) {
        debugText.text = stats.toDescriptionString()
        updateAnalyzerChartHeader(stats)
        updateAnalyzerChart(stats)
        updateBackBlurView(stats)
        updateGamingDataAnalysis(oobeCard, stats.avgGamingSessionLengthMs, stats.totalTimePlayedMs)
    }

    /**
     * A null value leaves the daily list unchanged.
     */
    private fun updateDailyGamesView(dailyGames: DailyGames?) {
        dailyGames?.let {
            analyzerDailyAdapter.updateDailyGames(it)
        }
    }

    /**
     * Tints the background with the chart colours of the top played categories. It does nothing
     * until the blur view has a size.
     */
    private fun updateBackBlurView(stats: GameStats) {
        val context = context ?: return

        if (!blurBackground.hasSize()) {
            return
        }

        blurBackground.visible()
        // Categories without a design are dropped, so the indices below refer to the remaining
        // ones in their original order.
        val topCategories = stats.playedCategories.map {
            GameCategoryDesign.find(it.first)
        }
            .filterNotNull()

        // The palette takes the third category first, then the top one, then the second. With
        // fewer than three, the missing slots get null colours.
        val gameCategoryDesign1 = topCategories.getOrNull(2)
        val color1 = gameCategoryDesign1?.run {
            context.getColorCompat(chartColorRes).toColorHex()
        }

        val gameCategoryDesign2 = topCategories.getOrNull(0)
        val color2 = gameCategoryDesign2?.run {
            context.getColorCompat(chartColorRes).toColorHex()
        }

        val gameCategoryDesign3 = topCategories.getOrNull(1)
        val color3 = gameCategoryDesign3?.run {
            context.getColorCompat(chartColorRes).toColorHex()
        }

        val colorPalette = BlurColorPalette(color1, color2, color3)
        blurBackground.setColorPalette(colorPalette)
    }

    private fun hideAnalyzerChartHeader() {
        categoryItemViewHolders.forEach {
            it.parent?.visibility = View.GONE
        }
    }

    private fun hideChartDetail() {
        chartDetail.visibility = View.GONE
        tvChartDetailDescription.visibility = View.GONE
        tvChartDetailName.visibility = View.GONE
    }

    private fun onCategoryDetailClicked() {
        val selectedGameClip = viewModel.selectedGameCategory.value

        if (selectedGameClip != null) {
            (activity as? MainActivity)?.run {
                val fragment = CategoryDetailFragment.create(selectedGameClip)
                addTabFragment(fragment, CategoryDetailFragment.TAG)
                return
            }
        }
        timber.log.Timber.w("No game category selected, but arrow is clicked??")
    }

    /**
     * Switches the header between the horizontal top-categories strip and the top-games list, and
     * sets the toggle icon to match the mode.
     */
    private fun updateAnalyzerChartHeader(analyzerMode: AnalyzerMode) {
        when (analyzerMode) {
            AnalyzerMode.TopGames -> {
                ivChartHeaderToggle.setImageResource(R.drawable.ic_toggle_top_games)
                layoutTopCategories.gone()
                recyclerViewTopGames.visible()
            }
            AnalyzerMode.TopCategory -> {
                ivChartHeaderToggle.setImageResource(R.drawable.ic_toggle_top_categories)
                layoutTopCategories.visible()
                recyclerViewTopGames.gone()
            }
        }
    }

    /**
     * Builds one column per category design from the played and installed stats, then draws the
     * chart, sets the date label and restores the detail panel for the selected category.
     */
    private fun updateAnalyzerChart(stats: GameStats) {
        val context = context ?: return

        val playedCategories = stats.playedCategoriesMap
        val top3InstalledCategories = stats.installedGameCategories

        val columns = mutableListOf<Column>()

        for (entry in GameCategoryDesign.values) {
            val gameCategory = entry.key
            val gameCategoryDesign = entry.value
            // Categories that are missing from either map count as zero.
            val playedStats = playedCategories[gameCategory] ?: PlayedStats(
                timePlayedMs = 0,
                percentage = 0.0f,
                sessionsCount = 0
            )
            val installedStats = top3InstalledCategories[gameCategory] ?: AppStats(
                percentage = 0.0f,
                count = 0
            )

            // The first component of the rounded pair becomes value1 and the second becomes
            // value0. Their mean is the label value, e.g. 40 and 20 give 30 and the label "30%".
            val (value1, value0) = roundPlayAndInstallPercentage(
                playedStats.percentage,
                installedStats.percentage
            )

            val percentage = (value0 + value1) / 2f

            // Others is left out only when it has nothing to show. All other categories keep a
            // column even at zero.
            if (gameCategory == GameCategory.Others && percentage == 0f) {
                continue
            }

            columns.add(
                Column(
                    if (percentage == 0f) {
                        1f
                    } else {
                        value0.toFloat()
                    },
                    value1.toFloat(),
                    context.getColorCompat(gameCategoryDesign.chartColorRes),
                    ColorUtils.setAlphaComponent(
                        context.getColorCompat(gameCategoryDesign.chartColorRes),
                        168
                    ),
                    if (percentage == 0f) {
                        ""
                    } else {
                        "${percentage.roundToInt().toNumberString()}%"
                    },
                    gameCategoryDesign,
                    playedStats,
                    installedStats,
                    gameCategory
                )
            )
        }

        chartView.chart.setSizePx(
            height = resources.resToPx(R.dimen.analyzer_chart_height).toInt()
        )
        chartView.setMarginPx(
            top = resources.resToPx(R.dimen.analyzer_chart_margin_top)
        )

        // Touch is turned back on after the placeholder chart disabled it.
        chartView.setTouchEnabled(true)
        chartView.updateColumns(ArrayList(columns))
        tvAnalyzerDate.text = context.resources.formatGameStatsDateRange(
            stats.begin, stats.end
        )

        // updateColumns replaces the columns, so the detail panel is refilled for a selected
        // category that still has a column. Otherwise it is hidden.
        viewModel.selectedGameCategory.value?.let {
            val column = chartView.getColumnByTag(it)
            if (column != null) {
                updateChartDetail(column)
                return
            }
        }
        hideChartDetail()
    }

    /**
     * Fills the three header rows from the first three played categories and shows or hides each
     * row. The top-games list is then updated.
     */
    private fun updateAnalyzerChartHeader(stats: GameStats) {
        val top3GameClips = stats.playedCategories.subList(
            0, min(stats.playedCategories.size, 3)
        )

        categoryItemViewHolders.forEachIndexed { index, viewHolder ->
            if (index < top3GameClips.size) {
                val gameCategoryStats = top3GameClips[index]
                val gameClip = gameCategoryStats.first
                val gameCategoryDesign = GameCategoryDesign.find(gameClip)

                // A category without a design leaves its row's text and visibility as they were.
                gameCategoryDesign?.let {
                    val stats = gameCategoryStats.second

                    val holder = categoryItemViewHolders[index]
                    holder.nameText.text = getString(it.titleRes)
                    // The percentage is shown with one fractional digit.
                    holder.percentText.text = "${stats.percentage.toFloat().toNumberString(1)}%"

                    viewHolder.parent?.run {
                        visibility = View.VISIBLE
                        // Tapping a row selects its category through the view model, which then
                        // highlights the column via the observer in initChartView.
                        setOnClickListener {
                            viewModel.setSelectedGameCategory(gameClip)
                        }
                    }
                }
            } else {
                viewHolder.parent?.visibility = View.GONE
            }
        }

        topGamesAdapter.updateTopGames(stats.topGames)
    }

    /**
     * Shows the name in the category colour and a description built from the column's percents and
     * stats.
     */
    private fun updateChartDetail(column: Column) {
        val context = context ?: return

        chartDetail.visibility = View.VISIBLE
        tvChartDetailDescription.visibility = View.VISIBLE
        tvChartDetailName.visibility = View.VISIBLE
        tvChartDetailName.text = getString(column.design.titleRes)
        tvChartDetailName.setTextColor(context.getColorCompat(column.design.chartColorRes))
        // A category with no installs and no play time has nothing to open, so the arrow is hidden
        // and the name click listener removed.
        if (column.installedStats.count == 0 && column.playedStats.timePlayedMs == 0L) {
            imgChartMore.visibility = View.GONE
            tvChartDetailName.setOnClickListener(null)
        } else {
            imgChartMore.visibility = View.VISIBLE
            imgChartMore.setOnClickListener {
                onCategoryDetailClicked()
            }
            tvChartDetailName.setOnClickListener {
                onCategoryDetailClicked()
            }
        }
        tvChartDetailDescription.text = getCategoryDetailText(
            column.value1Percent,
            column.value0Percent,
            column.playedStats,
            column.installedStats
        )
    }

    /**
     * Rebuilds the cards list each time in a fixed order: total time, then average session length,
     * with the OOBE card first when one is given.
     */
    private fun updateGamingDataAnalysis(
        oobeCard: OOBECard?,
        avgGamingSessionTime: Long,
        totalGamingSessionTime: Long
    ) {
        // Returns when the fragment is detached.
        if (context == null) {
            return
        }

        val cards = mutableListOf<AnalyzerCard>(
            GameStatsCard(
                totalGamingSessionTime,
                R.string.analyzer_my_gaming_data_total
            ),
            GameStatsCard(
                avgGamingSessionTime,
                R.string.analyzer_my_gaming_data_avg
            )
        ).apply {
            oobeCard?.let {
                add(0, AnalyzerOOBECard(it))
            }
        }
        analyzerCardAdapter.cards = cards

        oobeCard?.let {
            if (it.viewTimestamp > 0) {
                // Once the OOBE card has been viewed, smooth snap to the 2nd card
                cardsRecyclerView.smoothSnapToPosition(1)
            }
        }
    }

    private fun updateToggleBadgeView(analyzerBadge: AnalyzerBadge) {
        if (analyzerBadge.show) {
            bvChartHeaderBadge.visible()
        } else {
            bvChartHeaderBadge.gone()
        }
    }

    /**
     * A long press on the footer image shows the debug chart layout, and tapping the debug text
     * hides it again.
     */
    private fun initDebugText() {
        footerImage.setOnLongClickListener {
            debugChartLayout.visibility = View.VISIBLE
            return@setOnLongClickListener true
        }
        debugText.setOnClickListener {
            debugChartLayout.visibility = View.GONE
        }
    }

    /**
     * parent is the row containing the name text. It is null when that parent is not a View, and
     * every caller skips the row in that case.
     */
    inner class CategoryListItemHolder(val nameText: TextView, val percentText: TextView) {
        val parent get() = nameText.parent as? View
    }
}
