/*
 * Binds the library's analyzer card, which holds a game-category bar chart with a top-three
 * header, date-range radio buttons, a share icon and a three-state compact switch that opens an
 * expandable control panel. bindView is the entry point: it picks loading, error or success
 * rendering for the stats, then restores the switch states and pushes panel data, badge and
 * sharing hints. User input goes out through two listeners, the adapter-wide one and the
 * card-specific one, while D-pad keys are routed by dispatchKeyEvent. The chart's last animated
 * date range is kept in the companion object, so every instance of this holder shares it.
 */
package com.daltanor.cortex.ui.library

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import com.daltanor.cortex.ui.library.seldarel.SeldaRelPanelView
import com.daltanor.cortex.ui.library.seldarel.SeldaRelToggleType
import app.seldarel.vfx.SeldaRelViewData
import com.daltanor.cortex.ui.library.seldarel.OnSeldaRelPanelClickedListener
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.formatGameStatsDateRange
import com.daltanor.cortex.utils.formatHoursAndMinutes
import com.daltanor.cortex.utils.subListOrNull
import com.daltanor.cortex.utils.toNumberString
import com.daltanor.cortex.utils.getColorCompat
import com.daltanor.cortex.utils.setMarginPx
import com.daltanor.cortex.utils.setSizePx
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.utils.isVisible
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isDPadFocusable
import com.daltanor.cortex.utils.findFirstFocusableChild
import com.daltanor.cortex.utils.pulsate
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.ExpandableContentView
import com.daltanor.cortex.widget.ExpandableContentViewState
import com.daltanor.cortex.widget.MessageAction
import com.daltanor.cortex.widget.ToastAction
import com.daltanor.cortex.widget.barchart.ChartView
import app.columns.Column
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * RecyclerView holder that also acts as the KeyInputOverride of its root layout, so directional
 * keys pressed inside the card reach dispatchKeyEvent before the default focus search. All child
 * views are resolved lazily from itemView, but the init block touches most of them, so they are in
 * fact looked up during construction. adapterListener receives chart, date-range, share and
 * control-panel events; listener receives the switch state changes and the expandable view's
 * states.
 */
class AnalyzerSeldaRelViewHolder(
    itemView: View,
    private val adapterListener: LibraryAdapterListener,
    private val listener: AnalyzerSeldaRelViewListener
) :
    RecyclerView.ViewHolder(itemView), KeyInputOverride {

    private val resources = itemView.resources

    private val rootView: ConstraintLayoutWithKeyInputOverride by lazy {
        itemView.findViewById(R.id.cl_analyzer_gaming_mode_view)
    }
    private val loadableContent: GameStatsLoadableLayout by lazy {
        rootView.findViewById(R.id.loadable_layout_library_content)
    }
    private val expandingView: ExpandableContentView by lazy { itemView.findViewById(R.id.expanding_view) }

    // views
    private val controlPanelBackgroundView: ControlPanelBackgroundView by lazy { itemView.findViewById(R.id.control_panel_view) }
    private val imgShare: ImageView by lazy { itemView.findViewById(R.id.iv_library_share) }
    private val compactSwitchView: CompactSeldaRelSwitchView by lazy { itemView.findViewById(R.id.compact_switch) }
    private val seldaRelPanel: SeldaRelPanelView by lazy { itemView.findViewById(R.id.gaming_mode_panel) }

    private val emptyChartView: ImageView by lazy { itemView.findViewById(R.id.iv_empty_chart) }
    private val chartContainer: ViewGroup by lazy { itemView.findViewById(R.id.layout_library_chart) }
    private val chartView: ChartView by lazy { itemView.findViewById(R.id.cv_library_chart) }
    private val chartDetail: ViewGroup by lazy { itemView.findViewById(R.id.library_chart_detail_content) }
    private val chartFooter: ViewGroup by lazy { itemView.findViewById(R.id.library_chart_footer) }
    private val tvAnalyzerDate: TextView by lazy { itemView.findViewById(R.id.tv_analyzer_date) }
    private val tvChartDetailName: TextView by lazy { itemView.findViewById(R.id.tv_analyzer_chart_detail_name) }
    private val imgChartMore: ImageView by lazy { itemView.findViewById(R.id.iv_analyzer_chart_more) }
    private val tvChartDetailDescription: TextView by lazy { itemView.findViewById(R.id.tv_analyzer_chart_detail_description) }

    private val rbDateRangeWeek: RadioButton by lazy { itemView.findViewById(R.id.rb_analyzer_date_range_one_week) }
    private val rbDateRangeMonth: RadioButton by lazy { itemView.findViewById(R.id.rb_analyzer_date_range_one_month) }
    private val rbDateRangeYear: RadioButton by lazy { itemView.findViewById(R.id.rb_analyzer_date_range_one_year) }
    private val rbDateRangeContainer: RadioGroup by lazy { itemView.findViewById(R.id.rb_analyzer_date_range_container) }
    /**
     * A getter rather than a stored list, so each access builds a new three-element list in week,
     * month, year order; dispatchKeyEvent uses it to tell whether focus sits on one of the
     * date-range buttons.
     */
    private val rbDateRangeViews: List<RadioButton>
        get() = listOf(rbDateRangeWeek, rbDateRangeMonth, rbDateRangeYear)

    /**
     * Exactly three rows, first to third, filled by updateAnalyzerChartHeader from the most played
     * categories; rows with no matching category are hidden through their parent view.
     */
    private val categoryItemViewHolders: List<CategoryListItemHolder> by lazy {
        listOf(
            CategoryListItemHolder(
                itemView.findViewById(R.id.tv_analyzer_category_first_name),
                itemView.findViewById(R.id.tv_analyzer_category_first_percentage)
            ),
            CategoryListItemHolder(
                itemView.findViewById(R.id.tv_analyzer_category_second_name),
                itemView.findViewById(R.id.tv_analyzer_category_second_percentage)
            ),
            CategoryListItemHolder(
                itemView.findViewById(R.id.tv_analyzer_category_third_name),
                itemView.findViewById(R.id.tv_analyzer_category_third_percentage)
            )
        )
    }

    /**
     * Category whose chart column is highlighted, or null when none is. It is read when the detail
     * name or arrow is clicked, so the click reports the selection current at that moment rather
     * than the column the listener was built for.
     */
    private var selectedGameCategory: GameCategory? = null

    private val verticalFocusableViews by lazy {
        listOf(imgShare, compactSwitchView, seldaRelPanel, rbDateRangeContainer)
    }

    /**
     * Most recent data passed to bindView. It is stored only after the whole bind has run, so
     * during a bind it still holds the previous value.
     */
    var lastBindData: AnalyzerSeldaRelViewData? = null

    /**
     * Order matters here: the chart listener is installed first, then the card starts in its
     * empty-chart look, so nothing stale shows before the first bind; the radio listeners come
     * last.
     */
    init {
        initChartView()
        updateAsEmptyChart()
        initChartDateRange()

        imgShare.setOnClickListener { adapterListener.onShareButtonClicked() }
        itemView.findViewById<View>(R.id.btn_control_panel).setOnClickListener { adapterListener.showSeldaRelFragment() }

        rootView.keyInputOverride = this
        // The expandable view's states are always forwarded to listener first. While it animates,
        // the adapter gets direction, offset and duration so it can adjust its own layout, and the
        // control panel background's side margins are animated back to zero.
        expandingView.setStateListener(object : ExpandableContentView.StateListener {
            override fun onStateChange(state: ExpandableContentViewState) {
                listener.onExpandedViewStateChanged(state)
                when (state) {
                    is ExpandableContentViewState.Animating -> {
                        adapterListener.onControlPanelLayoutChange(
                            state.expanding,
                            state.offset,
                            state.duration
                        )
                        toggleControlPanelMargin(false)
                    }
                    is ExpandableContentViewState.Collapsed -> {
                        // nothing to do
                    }
                    is ExpandableContentViewState.Expanded -> {
                        controlPanelBackgroundView.animateOpening()
                    }
                }
            }
        })

        // The switch has states 0, 1 and 2 as noted below. Only a move into 2 opens the expandable
        // area and the panel, and any other new state closes both together with the background.
        compactSwitchView.listener = (object : SeldaRelSwitchListener {
            override fun onClickedWhileDisabled() {
                listener.onSwitchClickedWhileDisabled()
            }

            override fun onStateChange(previousState: Int, newState: Int) {
                listener.onSwitchStateChanged(previousState, newState)

                // switch states: 0 = off, 1 = on, 2 = expanded
                if (newState != 2) {
                    seldaRelPanel.collapsePanel()
                    controlPanelBackgroundView.animateClosing()
                    expandingView.collapse()
                } else {
                    // The expandable area is expanded before the panel's content, the reverse of
                    // the collapse order above.
                    expandingView.expand()
                    seldaRelPanel.expandPanel()
                }
            }

            override fun onAnimationStart() {
                adapterListener.onSeldaRelAnimationEnd()
            }

            override fun onAnimationEnd() {
                adapterListener.onSeldaRelAnimationEnd()
            }
        })

        // A tap only asks the switch to advance its own state; the resulting change comes back
        // through onStateChange above.
        compactSwitchView.setOnClickListener {
            compactSwitchView.toggleState()
        }

        // Taps on the panel's expand button open the full control panel screen. A toggle tap
        // returns the adapter's Boolean unchanged, so the adapter decides the result the panel
        // receives.
        seldaRelPanel.setOnSeldaRelPanelClickedListener(object : OnSeldaRelPanelClickedListener {
            override fun onExpandButtonClicked() {
                adapterListener.showSeldaRelFragment()
            }

            override fun onToggleClicked(
                type: SeldaRelToggleType,
                isOn: Boolean
            ): Boolean {
                return adapterListener.onSeldaRelToggleClicked(type, isOn)
            }
        })
    }

    /**
     * Builds the multi-line description under the highlighted column. When the category has a
     * played percentage above zero, three lines come out: played and installed percent, time
     * played, and the session count with a plural form. Otherwise one line with only the installed
     * percent is produced. Example: value1Percent 32f and value0Percent 20f give "32" and "20" in
     * the first line. A null playedStats counts as zero, so the installed-only branch is used.
     */
    private fun getCategoryDetailText(
        value1Percent: Float,
        value0Percent: Float,
        playedStats: PlayedStats?,
        installedStats: AppStats
    ): String {
        val texts = if ((playedStats?.percentage ?: 0f) > 0f) {
            val sessionsCount = playedStats?.sessionsCount ?: 0
            val timePlayed = playedStats?.timePlayedMs ?: 0L
            listOf(
                "${itemView.context.getString(R.string.analyzer_chart_detail_percent_total_played, "%.0f".format(value1Percent))} / " +
                    itemView.context.getString(R.string.analyzer_chart_detail_percent_total_installed, "%.0f".format(value0Percent)),
                itemView.context.getString(
                    R.string.analyzer_chart_detail_time_played_by_category,
                    resources.formatHoursAndMinutes(timePlayed)
                ),
                itemView.context.resources.getQuantityString(
                    R.plurals.analyzer_chart_detail_session_by_category,
                    sessionsCount,
                    sessionsCount
                )
            )
        } else {
            // This branch formats the raw installedStats percentage, not the rounded value0Percent
            // the chart column holds.
            listOf(
                itemView.context.getString(
                    R.string.analyzer_chart_detail_percent_total_installed,
                    "%.0f".format(installedStats.percentage)
                )
            )
        }
        // Lines are joined with a newline, so a single-line result contains no separator.
        return texts.joinToString("\n")
    }

    /**
     * Hides the detail block and both of its text views; updateChartDetail makes all three visible
     * again.
     */
    private fun hideChartDetail() {
        chartDetail.visibility = View.GONE
        tvChartDetailDescription.visibility = View.GONE
        tvChartDetailName.visibility = View.GONE
    }

    /**
     * Each button gets two callbacks. The checked-change one fires whenever the button becomes
     * checked, also when updateDateRange checks it in code. The click one fires only on a user
     * tap. A tap on an unchecked button therefore produces both events, while a tap on the already
     * checked one produces only the click.
     */
    private fun initChartDateRange() {
        rbDateRangeWeek.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                adapterListener.onSelectedGameStatsDateRangeChanged(GameStatsDateRange.Week)
            }
        }
        rbDateRangeWeek.setOnClickListener {
            adapterListener.onGameStatsDateRangeClicked(GameStatsDateRange.Week)
        }
        rbDateRangeMonth.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                adapterListener.onSelectedGameStatsDateRangeChanged(GameStatsDateRange.Month)
            }
        }

        rbDateRangeMonth.setOnClickListener {
            adapterListener.onGameStatsDateRangeClicked(GameStatsDateRange.Month)
        }
        rbDateRangeYear.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                adapterListener.onSelectedGameStatsDateRangeChanged(GameStatsDateRange.Year)
            }
        }

        rbDateRangeYear.setOnClickListener {
            adapterListener.onGameStatsDateRangeClicked(GameStatsDateRange.Year)
        }
    }

    /**
     * A column's tag is the GameCategory set in updateAnalyzerChart, so tapping a column
     * highlights it and fills the detail text before the adapter is told about the tap. Clearing
     * the selection only resets local state and tells the adapter nothing.
     */
    private fun initChartView() {
        chartView.chartViewListener = (object : ChartView.ChartViewListener {
            override fun onColumnSelected(column: Column) {
                setSelectedGameCategory(column.tag as? GameCategory)
                adapterListener.onGameCategoryClicked(
                    column.design.gameCategory,
                    column.playedStats,
                    column.installedStats
                )
            }

            override fun onNothingSelected() {
                setSelectedGameCategory(null)
            }
        })
    }

    /**
     * Unpacks the ErrorMessage into its message and actions.
     */
    private fun onGameStatsContentError(error: ErrorMessage) {
        onGameStatsContentError(error.message, error.errorActions)
    }

    /**
     * Shows a message with one action, then drops the chart back to its empty state. Only the
     * first error action is used. With no actions, an OK button with an empty handler is used, so
     * the message can still be dismissed. A null message leaves the card as it is, chart included.
     */
    private fun onGameStatsContentError(errorMessage: String?, errorActions: List<ErrorAction>) {
        val errorMessageText = errorMessage
        errorMessageText?.let {
            val action = errorActions.firstOrNull()?.let {
                ToastAction(it.text, it.action)
            }
            loadableContent
                .showMessage(
                    body = errorMessageText,
                    action = action ?: ToastAction(resources.getString(R.string.ok), {})
                )
                .apply {
                    // The returned message view gets a start and top margin of one app margin
                    // unit.
                    setMarginPx(
                        start = resources.resToPx(R.dimen.app_margin_1x),
                        top = resources.resToPx(R.dimen.app_margin_1x)
                    )
                }

            updateAsEmptyChart()
        }
    }

    /**
     * With stats already on screen, a reload keeps showing them. They are re-rendered only when
     * the new stats are real data with both played and installed parts non-empty, so placeholder
     * or empty interim data cannot replace the chart while loading.
     */
    private fun onGameStatsLoading(gameStatsContent: GameStatsContent?) {
        // Show LoadableStateLayout only when first-time loading
        if (gameStatsContent == null) {
            loadableContent.showLoading()
            updateAsEmptyChart()
        } else {
            gameStatsContent.gameStats?.let { gameStats ->
                if (!gameStats.isPlaceholder() && !gameStats.isEmptyPlayedData() && !gameStats.isEmptyInstalledData()) {
                    renderGameStatsContent(gameStatsContent)
                }
            }
        }
    }

    /**
     * A successful load always renders, whatever kind of stats it holds, placeholder included.
     */
    private fun onGameStatsSuccess(gameStatsContent: GameStatsContent) {
        renderGameStatsContent(gameStatsContent)
    }

    /**
     * Syncs the radio buttons to the content's date range first, then draws the chart. It animates
     * only when the range name differs from the one stored in the companion object. Example: after
     * a Week render, a second Week render does not animate, but switching to Month does, once.
     * Because the tag is shared, a new holder for a range already animated by another one draws
     * without animation. When gameStats is null the tag stays unchanged and nothing is drawn.
     */
    private fun renderGameStatsContent(gameStatsContent: GameStatsContent) {
        updateDateRange(gameStatsContent.selectedGameStatsDateRange)

        val isDataChangedInNewDateRange = lastAnimatedChartTag != gameStatsContent.selectedGameStatsDateRange.name

        gameStatsContent.gameStats?.let { gameStats ->
            if (isDataChangedInNewDateRange) {
                lastAnimatedChartTag = gameStatsContent.selectedGameStatsDateRange.name
            }
            updateChartView(gameStats, isDataChangedInNewDateRange)
        }
    }

    /**
     * Rounds both percentages to whole numbers and makes their sum even, so the average used as
     * the column height is also whole. When the parities differ, one is dropped to the even number
     * below it. Example: play 33.4 and install 19.6 round to 33 and 20; the parities differ, so
     * play becomes 32, install stays 20, and the column is 26. With play 33.4 and install 20.6
     * both round to odd numbers (33 and 21) and stay unchanged, giving 27.
     */
    private fun roundPlayAndInstallPercentage(playPercentage: Float, installPercentage: Float): Pair<Int, Int> {
        var intPlay = playPercentage.roundToInt()
        var intInstall = installPercentage.roundToInt()
        // Bitwise and with 1 gives the lowest bit, 0 for even and 1 for odd, so this compares the
        // two numbers' parity.
        if (intInstall and 1 != intPlay and 1) {
            // one is even and one is odd
            intPlay -= intPlay and 1 // remove last binary
            intInstall -= intInstall and 1
        }
        return intPlay to intInstall
    }

    /**
     * Matches the switch to the current on/off value without animating. Null puts the switch into
     * its pseudo-disabled look and leaves its state alone. True moves it from off (0) to on (1)
     * and never touches an expanded switch (2). False moves on or expanded back to off.
     */
    private fun setSeldaRelOn(on: Boolean?) {
        timber.log.Timber.v("setSeldaRelOn: isEnabled=${compactSwitchView.isEnabled} on=$on currentState=${switchStateToString(compactSwitchView.currentState)}")
        if (on == null) {
            compactSwitchView.setPseudoDisabled(true)
        } else {
            compactSwitchView.setPseudoDisabled(false)
            if (on && compactSwitchView.currentState == 0) {
                compactSwitchView.setState(false, 1)
            } else if (!on && compactSwitchView.currentState != 0) {
                compactSwitchView.setState(false, 0)
            }
        }
    }

    /**
     * A category whose column is missing from the chart, such as an Others column skipped for
     * being zero, still becomes the selection, but the highlight and detail stay as they were.
     * Both the clear and the highlight pass false to the chart.
     */
    private fun setSelectedGameCategory(gameCategory: GameCategory? = null) {
        selectedGameCategory = gameCategory
        if (gameCategory == null) {
            chartView.clearHighlight(false)
            hideChartDetail()
        } else {
            chartView.getColumnByTag(gameCategory)?.let {
                chartView.highlightColumn(it, false)
                updateChartDetail(it)
            }
        }
    }

    /** Update the control panel background view margins by animating
     *
     *  @param isOpen Will move the view if it is open
     * */
    private fun toggleControlPanelMargin(isOpen: Boolean) {
        val context = controlPanelBackgroundView.context
        var margin = 0f
        if (isOpen) {
            margin = context.resources.dpToPx(20)
        }

        // The animation runs from the view's start padding to the target value and writes the same
        // value to both start and end margins each frame. The layout params are reassigned so the
        // new margins take effect. It uses an accelerate-decelerate curve over 500 ms.
        ValueAnimator.ofInt(controlPanelBackgroundView.paddingStart, margin.toInt()).apply {
            addUpdateListener { valueAnimator: ValueAnimator ->
                (controlPanelBackgroundView.layoutParams as ConstraintLayout.LayoutParams).also { layoutParams ->
                    layoutParams.marginStart = valueAnimator.animatedValue as Int
                    layoutParams.marginEnd = valueAnimator.animatedValue as Int
                    controlPanelBackgroundView.layoutParams = layoutParams
                }
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 500
            start()
        }
    }

    /**
     * Builds one column per category in GameCategoryDesign.values order, then hands them to the
     * chart and shows the chart in place of the empty image. Nothing is drawn when the holder has
     * no context. shouldAnimateChart comes from the date-range check in renderGameStatsContent.
     */
    private fun updateAnalyzerChart(gameStats: GameStats, shouldAnimateChart: Boolean = false) {
        itemView.context?.let { context ->
            val playedCategoriesMap = gameStats.playedCategoriesMap
            val installedGameCategoriesMap = gameStats.installedGameCategories

            // Categories missing from either map count as zero played stats or zero installed
            // stats, so every listed category except a zero Others gets a column.
            val columns = mutableListOf<Column>()
            GameCategoryDesign.values.forEach { (gameCategory, design) ->
                val playedStats = playedCategoriesMap[gameCategory] ?: PlayedStats(0, 0f, 0)
                val installedStats = installedGameCategoriesMap[gameCategory] ?: AppStats(0f, 0)

                val roundedPlayAndInstallPercentages =
                    roundPlayAndInstallPercentage(playedStats.percentage, installedStats.percentage)
                val roundedIntPercentage = roundedPlayAndInstallPercentages.second
                val roundedPlayPercentage = roundedPlayAndInstallPercentages.first

                // Column height is the mean of the rounded played and installed percent. Example:
                // 32 and 20 give 26f, and the label reads "26%". A zero column gets an empty
                // label.
                val column = (roundedIntPercentage + roundedPlayPercentage) / 2f
                if (gameCategory == GameCategory.Others && column == 0f) {
                    return@forEach
                }
                val topText = if (column == 0f) "" else "${column.roundToInt().toNumberString()}%"

                // A zero column is drawn with a played value of 1 so a small bar stays visible.
                // The installed part uses the category color with its alpha set to 168 out of 255,
                // so it shows as a lighter shade of the played part. The category is kept as the
                // tag so taps and getColumnByTag can find it again.
                columns += Column(
                    value1Percent = if (column == 0f) 1f else roundedPlayPercentage.toFloat(),
                    value0Percent = roundedIntPercentage.toFloat(),
                    value1Color = context.getColorCompat(design.chartColorRes),
                    value0Color = ColorUtils.setAlphaComponent(
                        context.getColorCompat(design.chartColorRes),
                        168
                    ),
                    valueText = topText,
                    design = design,
                    playedStats = playedStats,
                    installedStats = installedStats,
                    tag = gameCategory
                )
            }
            chartView.chart.apply {
                setSizePx(height = context.resources.resToPx(R.dimen.analyzer_chart_height).toInt())
            }
            chartView.apply {
                setMarginPx(top = context.resources.resToPx(R.dimen.analyzer_chart_margin_top))
                // Placeholder stats are marked on the view through a tag and cannot be touched, so
                // no column can be selected, and the footer below is hidden for them.
                setTag(R.id.is_placeholder, gameStats.isPlaceholder())
                setTouchEnabled(!gameStats.isPlaceholder())
                // The chart receives its own ArrayList copy of the built columns.
                updateColumns(ArrayList(columns), animate = shouldAnimateChart)
            }
            chartFooter.visibility = if (gameStats.isPlaceholder()) View.GONE else View.VISIBLE
            tvAnalyzerDate.text = context.resources.formatGameStatsDateRange(
                startTime = gameStats.begin,
                endTime = gameStats.end
            )
            chartContainer.visible()
            emptyChartView.gone()
        }
    }

    /**
     * Clears any loading or message state, then fills the three header rows from the first three
     * played categories. Fewer than three hides the extra rows, and an empty or failed sublist
     * hides all of them. A row whose category has no design is skipped and keeps whatever text and
     * visibility it had before. Tapping a row selects that category in the chart.
     */
    private fun updateAnalyzerChartHeader(gameStats: GameStats) {
        loadableContent.reset()
        val topThreeCategories =
            gameStats.playedCategories.subListOrNull(0, min(gameStats.playedCategories.size, 3)) ?: emptyList()
        categoryItemViewHolders.forEachIndexed { index, property ->
            if (index < topThreeCategories.size) {
                val categoryStats = topThreeCategories[index]
                val category = categoryStats.first
                val design = GameCategoryDesign.find(category) ?: return@forEachIndexed
                val stats = categoryStats.second
                val viewHolder = categoryItemViewHolders[index]
                viewHolder.nameText.text = itemView.context.getString(design.titleRes)
                viewHolder.percentText.text = "${stats.percentage.toNumberString(1)}%"
                // The row's clickable, focusable container is the name text's parent view; if that
                // parent is not a View, the row is left untouched.
                property.parent?.let { parent ->
                    parent.visibility = View.VISIBLE
                    parent.setOnClickListener {
                        setSelectedGameCategory(category)
                    }
                }
            } else {
                property.parent?.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the placeholder image and hides the chart, its footer and the detail block. The init
     * block, the first-time loading state and the error path all use it.
     */
    private fun updateAsEmptyChart() {
        emptyChartView.visible()
        chartContainer.gone()
        chartFooter.gone()
        chartDetail.gone()
    }

    /**
     * Fills the detail block for a highlighted column: name in the category color, plus the text
     * from getCategoryDetailText. The more arrow and the name click are enabled only when the
     * category has installed apps or played time. Both clicks report selectedGameCategory, not
     * this column's category.
     */
    private fun updateChartDetail(column: Column) {
        itemView.context?.let { context ->
            chartDetail.visible()
            tvChartDetailDescription.visibility = View.VISIBLE
            tvChartDetailName.visibility = View.VISIBLE
            tvChartDetailName.text = context.getString(column.design.titleRes)
            tvChartDetailName.setTextColor(context.getColorCompat(column.design.chartColorRes))

            // With zero installed apps and zero play time there is nothing to open, so the arrow
            // is hidden and the name's old click listener is removed, since views are reused
            // between columns.
            if (column.installedStats.count == 0 && column.playedStats.timePlayedMs == 0L) {
                imgChartMore.visibility = View.GONE
                tvChartDetailName.setOnClickListener(null)
            } else {
                imgChartMore.visibility = View.VISIBLE
                imgChartMore.setOnClickListener {
                    selectedGameCategory?.let {
                        adapterListener.onCategoryDetailClicked(it)
                    }
                }
                tvChartDetailName.setOnClickListener {
                    selectedGameCategory?.let {
                        adapterListener.onCategoryDetailClicked(it)
                    }
                }
            }

            tvChartDetailDescription.text = getCategoryDetailText(
                column.value1Percent,
                column.value0Percent,
                column.playedStats,
                column.installedStats
            )
        }
    }

    /**
     * The header is filled before the chart, and both read the same stats.
     */
    private fun updateChartView(gameStats: GameStats, isDataChangedInNewDateRange: Boolean = false) {
        updateAnalyzerChartHeader(gameStats)
        updateAnalyzerChart(gameStats, isDataChangedInNewDateRange)
    }

    /**
     * Checks only the button that is not checked yet, so an already checked range fires no change
     * callback. Checking one of the three buttons in the same RadioGroup unchecks the others, and
     * the new check fires the checked-change listener from initChartDateRange.
     */
    private fun updateDateRange(gameStatsDateRange: GameStatsDateRange) {
        when (gameStatsDateRange) {
            GameStatsDateRange.Week -> {
                if (!rbDateRangeWeek.isChecked) {
                    rbDateRangeWeek.isChecked = true
                }
            }
            GameStatsDateRange.Month -> {
                if (!rbDateRangeMonth.isChecked) {
                    rbDateRangeMonth.isChecked = true
                }
            }
            GameStatsDateRange.Year -> {
                if (!rbDateRangeYear.isChecked) {
                    rbDateRangeYear.isChecked = true
                }
            }
            else -> Unit
        }
    }

    private fun updateSeldaRelData(seldaRelViewData: SeldaRelViewData) {
        seldaRelPanel.setSeldaRelViewData(seldaRelViewData)
    }

    private fun updateNewVFXCountBadge(newVFXCountBadge: NewVFXCountBadge) {
        seldaRelPanel.setVFXNewBadgeCount(newVFXCountBadge)
    }

    /**
     * Only a meta with shouldAnimate set makes the share icon pulsate once for this bind. Null or
     * false leaves the icon as it is.
     */
    private fun updateSharingIcon(socialSharingMeta: SocialSharingMeta? = null) {
        socialSharingMeta?.let {
            if (it.shouldAnimate) imgShare.pulsate(itemView.context)
        }
    }

    /**
     * Expands the switch, with animation, only from the plain on state (1), when it is neither
     * pseudo-disabled nor disabled. Off, already expanded or disabled just logs. The expansion
     * itself comes back through the switch listener's onStateChange.
     */
    fun attemptExpandSeldaRelSwitch() {
        if (!compactSwitchView.isPseudoDisabled() && compactSwitchView.isEnabled && compactSwitchView.currentState == 1) {
            compactSwitchView.setState(true, 2)
            return
        }
        timber.log.Timber.v("setSeldaRelOn: Cannot expand switch if it is not on")
        timber.log.Timber.v("setSeldaRelOn: isEnabled=${compactSwitchView.isEnabled} currentState=${switchStateToString(compactSwitchView.currentState)}")
    }

    /**
     * Loading wins over an error, and an error wins over content. So stats that arrive with an
     * error message are not rendered, and data with none of the three logs and leaves the chart as
     * it was. The panel, badge and sharing updates run only for non-null values, so missing ones
     * keep what is already shown.
     */
    fun bindView(viewData: AnalyzerSeldaRelViewData) {
        viewData.apply {
            val gameStatsContent = gameStatsContent
            val errorMessage = gameStatsErrorMessage
            if (isGameStatsLoading) {
                onGameStatsLoading(gameStatsContent)
            } else if (errorMessage != null) {
                onGameStatsContentError(errorMessage)
            } else if (gameStatsContent != null) {
                onGameStatsSuccess(gameStatsContent)
            } else {
                timber.log.Timber.v("bindView: unknown AnalyzerSeldaRelViewData state")
            }

            // The switch states are restored first, so that setSeldaRelOn below corrects them
            // against the current gaming mode value.
            compactSwitchView.initSwitchStates(previousSwitchState, currentSwitchState)
            seldaRelViewData?.let { updateSeldaRelData(it) }
            socialSharingMeta?.let { updateSharingIcon(it) }
            newVFXCountBadge?.let { updateNewVFXCountBadge(it) }
            // The qualified call is needed because the apply block's receiver is the view data.
            this@AnalyzerSeldaRelViewHolder.setSeldaRelOn(isSeldaRelOn)
        }

        lastBindData = viewData
    }

    /**
     * Decides where focus goes for a direction key on a view inside this card. Rules are checked
     * top to bottom and the first match wins. Exit views at the card's edges return Parent. Inside
     * an expanded panel, the panel handles the key first, and a Parent from it is turned into a
     * focus request on the switch or the date buttons. A null view, or one outside the root
     * layout, skips all rules and gets the default focus below.
     */
    override fun dispatchKeyEvent(currentView: View?, keyInput: KeyInput): KeyAction {
        currentView?.let {
            if (rootView.isAncestorOf(it).not()) {
                // Not applicable for AnalyzerSeldaRelViewHolder
                return@let
            }

            val context = itemView.context
            // Only header rows that are visible and D-pad focusable take part, so hidden rows
            // never become focus targets or exit views.
            val categoryItemViews = categoryItemViewHolders.mapNotNull { it.parent }
                .filter { it.isDPadFocusable() && it.isVisible }
            val isExpanded = expandingView.currentState is ExpandableContentViewState.Expanded

            // The first header row, or only the share icon when there are no rows, marks the top
            // edge for Up.
            fun getUpPreferredViews(): Set<View> {
                return buildSet {
                    if (categoryItemViews.isNotEmpty()) {
                        add(categoryItemViews.first())
                    }
                    add(imgShare)
                }
            }

            fun isUpExitView(view: View): Boolean = getUpPreferredViews().contains(view)

            // With header rows, every row plus the week button is a left edge. Without rows, the
            // share icon, the switch and the week button are.
            fun getLeftPreferredViews(): Set<View> {
                return buildSet {
                    if (categoryItemViews.isNotEmpty()) {
                        addAll(categoryItemViews)
                    } else {
                        add(imgShare)
                        add(compactSwitchView)
                    }
                    add(rbDateRangeWeek)
                }
            }

            fun isLeftExitView(view: View): Boolean = getLeftPreferredViews().contains(view)

            fun isRightHorizontalNavigationView(view: View): Boolean {
                return when (view) {
                    imgShare, compactSwitchView, rbDateRangeYear -> true
                    else -> false
                }
            }

            // The last header row and the switch mark the bottom edge for Down.
            fun getDownPreferredViews(): Set<View> {
                return buildSet {
                    if (categoryItemViews.isNotEmpty()) {
                        add(categoryItemViews.last())
                    }
                    add(compactSwitchView)
                }
            }

            fun isDownExitView(view: View): Boolean = getDownPreferredViews().contains(view)

            return when (keyInput) {
                KeyInput.Up -> {
                    when {
                        isUpExitView(it) -> {
                            KeyAction.Parent()
                        }
                        isExpanded && (rbDateRangeContainer.isAncestorOf(it) || seldaRelPanel.isAncestorOf(it)) -> {
                            when (val seldaRelKeyAction = seldaRelPanel.dispatchKeyEvent(it, keyInput)) {
                                is KeyAction.Parent -> {
                                    KeyAction.RequestFocus(compactSwitchView)
                                }
                                else -> seldaRelKeyAction
                            }
                        }
                        // From the date buttons with the panel closed, Up goes to the switch. When
                        // the switch is disabled it goes to the first focusable child of the
                        // content, and then to the share icon.
                        !isExpanded && rbDateRangeContainer.isAncestorOf(it) -> {
                            KeyAction.RequestFocus(
                                if (compactSwitchView.isEnabled) compactSwitchView
                                else loadableContent.findFirstFocusableChild() ?: imgShare
                            )
                        }
                        it == compactSwitchView -> KeyAction.RequestFocus(imgShare)
                        categoryItemViews.contains(it) -> KeyAction.System()
                        else -> KeyAction.System()
                    }
                }
                KeyInput.Down -> {
                    when {
                        // Any date-range button is the last row of the card, so Down leaves the
                        // card.
                        rbDateRangeViews.contains(it) -> {
                            KeyAction.Parent()
                        }
                        isExpanded && (isDownExitView(it) || seldaRelPanel.isAncestorOf(it)) -> {
                            when (val seldaRelKeyAction = seldaRelPanel.dispatchKeyEvent(it, keyInput)) {
                                is KeyAction.Parent -> {
                                    KeyAction.RequestFocus(rbDateRangeWeek)
                                }
                                else -> seldaRelKeyAction
                            }
                        }
                        !isExpanded && isDownExitView(it) -> {
                            KeyAction.RequestFocus(rbDateRangeWeek)
                        }
                        // From the share icon Down goes to the switch. When the switch is disabled
                        // it goes to the first focusable content child, and then to the week
                        // button.
                        it == imgShare -> KeyAction.RequestFocus(
                            if (compactSwitchView.isEnabled) compactSwitchView
                            else loadableContent.findFirstFocusableChild() ?: rbDateRangeWeek
                        )
                        categoryItemViews.contains(it) -> KeyAction.System()
                        else -> KeyAction.System()
                    }
                }
                KeyInput.Right -> {
                    when {
                        // The share icon, the switch and the year button are at the right edge. In
                        // landscape Right returns Parent; in portrait it returns Ignore.
                        isRightHorizontalNavigationView(it) -> {
                            if (ActivityUtils.isLandscape(context)) {
                                KeyAction.Parent()
                            } else {
                                KeyAction.Ignore()
                            }
                        }
                        // From a header row, Right goes to the switch for the last row and to the
                        // share icon for any other row.
                        categoryItemViews.contains(it) -> KeyAction.RequestFocus(
                            if (it == categoryItemViews.last()) compactSwitchView else imgShare
                        )
                        isExpanded && seldaRelPanel.isAncestorOf(it) -> {
                            when (val seldaRelKeyAction = seldaRelPanel.dispatchKeyEvent(it, keyInput)) {
                                is KeyAction.Parent -> KeyAction.Parent()
                                else -> seldaRelKeyAction
                            }
                        }
                        else -> KeyAction.System()
                    }
                }
                KeyInput.Left -> {
                    when {
                        // Left exits are checked before the share-icon and switch cases. So when
                        // there are no header rows, both of those views return Ignore here
                        // directly.
                        isLeftExitView(it) -> {
                            KeyAction.Ignore()
                        }
                        it == imgShare -> {
                            if (categoryItemViews.isEmpty()) {
                                KeyAction.Ignore()
                            } else {
                                KeyAction.RequestFocus(categoryItemViews.first())
                            }
                        }
                        it == compactSwitchView -> {
                            if (categoryItemViews.isEmpty()) {
                                KeyAction.Ignore()
                            } else {
                                KeyAction.RequestFocus(categoryItemViews.last())
                            }
                        }
                        isExpanded && seldaRelPanel.isAncestorOf(it) -> {
                            when (val seldaRelKeyAction = seldaRelPanel.dispatchKeyEvent(it, keyInput)) {
                                is KeyAction.Parent -> KeyAction.Ignore()
                                else -> seldaRelKeyAction
                            }
                        }
                        else -> KeyAction.System()
                    }
                }
            }
        }

        // Reached only when no rule above returned. Up focuses the week button, Down the share
        // icon, and Left or Right the switch, since Right maps to null and falls back to the
        // switch.
        val defaultView = when (keyInput) {
            KeyInput.Up -> rbDateRangeWeek
            KeyInput.Down -> imgShare
            KeyInput.Left -> compactSwitchView
            else -> null
        } ?: compactSwitchView
        return KeyAction.RequestFocus(defaultView)
    }

    /**
     * True only for an enabled switch that is on or expanded. Pseudo-disabled is not checked here,
     * unlike in attemptExpandSeldaRelSwitch.
     */
    fun isControlPanelAccessible(): Boolean = with(compactSwitchView) {
        isEnabled && (currentState == 1 || currentState == 2)
    }

    /**
     * Restores switch and expansion without replaying user animations. State 0 restores the
     * collapsed area. State 1 sets the switch to on without animation. State 2 animates the
     * background margins to zero, restores the expanded area and sets the expanded background.
     * stateExpandingView is only logged, so the switch state alone chooses the branch.
     */
    fun restoreUiState(
        previousSwitchState: Int,
        currentSwitchState: Int,
        stateExpandingView: ExpandableContentViewState?
    ) {
        timber.log.Timber.d("Restoring state: switch $currentSwitchState | expanding view $stateExpandingView")
        compactSwitchView.initSwitchStates(previousSwitchState, currentSwitchState)
        when (currentSwitchState) {
            0 -> {
                expandingView.restoreCollapsedState()
            }
            1 -> {
                compactSwitchView.setState(
                    animate = false,
                    state = currentSwitchState,
                )
            }
            2 -> {
                toggleControlPanelMargin(isOpen = false)
                expandingView.restoreExpandedState()
                controlPanelBackgroundView.setExpandedBackground()
            }
            else -> timber.log.Timber.d("No pre-defined state.")
        }
    }

    /**
     * Ignored while the chart is hidden, so a key shortcut cannot change the range during loading
     * or after an error. The radio buttons are not checked here; they follow on the next render
     * through updateDateRange.
     */
    fun switchDateRange(gameStatsDateRange: GameStatsDateRange) {
        if (chartContainer.isVisible) {
            adapterListener.onSelectedGameStatsDateRangeChanged(gameStatsDateRange)
        }
    }

    /**
     * Pairs a header row's name and percent text views. It is an inner class, so each instance
     * keeps a reference to its holder.
     */
    inner class CategoryListItemHolder(
        val nameText: TextView,
        val percentText: TextView
    ) {
        /**
         * Computed on each access from the name text's current parent, null when that parent is
         * not a View.
         */
        val parent: View?
            get() = (nameText.parent as? View)
    }

    companion object {
        /**
         * Name of the date range the chart was last animated for, so that
         * the chart only animates when the selected date range changes.
         */
        private var lastAnimatedChartTag: String? = null
    }

}
