/*
 * Binds analyzer stats to one list item: a chart with one column per game category, up to three
 * top-category rows, a week/month/year radio group, a share button and a detail panel for the
 * highlighted column. bindView takes either the error path, which shows a message and resets the
 * chart to its empty state, or the content path, which selects the radio and then draws the chart,
 * the rows and the highlight in that order. Whether the chart animates depends on a date range
 * name kept in the companion object, so it is shared by every instance. User actions are reported
 * through AdapterListener, and D-pad moves inside the item are resolved here as a
 * FocusInterceptor.
 */
package app.library

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.columns.Column
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction.HandledKeyAction
import app.zenledor.KeyAction.IgnoredKeyAction
import app.zenledor.KeyAction.PassthroughKeyAction
import logging.Logger2
import app.ui.extensions.getDimensionPx
import app.util.TimeUtils
import app.util.formatFloat
import app.util.formatInteger
import app.util.getColorCompat
import app.util.hide
import app.util.isAncestorOf
import app.util.isInteractive
import app.util.isLargeScreen
import app.util.isVisible
import app.util.makeInvisible
import app.util.setFixedHeight
import app.util.setPaddingPx
import app.util.show
import app.util.subListSafe
import com.daltanor.cortex.R
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.ErrorAction
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.ui.library.GameStatsLoadableLayout
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.ToastAction
import com.daltanor.cortex.widget.barchart.ChartView
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * ViewHolder for the Analyzer page in Library tab
 */
class AnalyzerViewHolder(
    view: View,
    private val adapterListener: AdapterListener
) : RecyclerView.ViewHolder(view), FocusInterceptor {

    /**
     * Read once at construction and used for strings and plural-free lookups in the error and
     * detail paths.
     */
    private val resources: Resources = itemView.resources

    /**
     * All view lookups are lazy, so each is resolved on first access; the init block already
     * touches most of them.
     */
    private val rootLayout: ConstraintLayoutWithKeyInputOverride by lazy {
        itemView.findViewById(R.id.cl_analyzer_gaming_mode_view)
    }

    private val loadableLayout: GameStatsLoadableLayout by lazy {
        rootLayout.findViewById(R.id.loadable_layout_library_content)
    }

    private val contentLayout: ConstraintLayout by lazy {
        rootLayout.findViewById(R.id.view_analyzer_content)
    }

    private val shareImage by lazy { itemView.findViewById<ImageView>(R.id.iv_library_share) }

    private val emptyChartImage by lazy { itemView.findViewById<ImageView>(R.id.iv_empty_chart) }
    private val chartLayout by lazy { itemView.findViewById<ViewGroup>(R.id.layout_library_chart) }
    private val chartView by lazy { itemView.findViewById<ChartView>(R.id.cv_library_chart) }
    private val chartDetailContent by lazy { itemView.findViewById<ViewGroup>(R.id.library_chart_detail_content) }
    private val chartFooter by lazy { itemView.findViewById<ViewGroup>(R.id.library_chart_footer) }
    private val dateText by lazy { itemView.findViewById<TextView>(R.id.tv_analyzer_date) }
    private val chartDetailName by lazy { itemView.findViewById<TextView>(R.id.tv_analyzer_chart_detail_name) }
    private val chartMoreIcon by lazy { itemView.findViewById<ImageView>(R.id.iv_analyzer_chart_more) }
    private val chartDetailDescription by lazy { itemView.findViewById<TextView>(R.id.tv_analyzer_chart_detail_description) }

    private val weekRadio by lazy { itemView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_week) }
    private val monthRadio by lazy { itemView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_month) }
    private val yearRadio by lazy { itemView.findViewById<RadioButton>(R.id.rb_analyzer_date_range_one_year) }

    /**
     * A new list on each read, in week, month, year order; resolveKeyAction uses it to tell
     * whether focus is on the bottom row.
     */
    private val rangeRadios: List<RadioButton>
        get() = listOf(weekRadio, monthRadio, yearRadio)

    /**
     * The three rows in fixed order, filled by index from the top played categories in
     * bindCategoryRows.
     */
    private val categories: List<CategoryRow> by lazy {
        listOf(
            CategoryRow(
                itemView.findViewById(R.id.tv_analyzer_category_first_name),
                itemView.findViewById(R.id.tv_analyzer_category_first_percentage),
            ),
            CategoryRow(
                itemView.findViewById(R.id.tv_analyzer_category_second_name),
                itemView.findViewById(R.id.tv_analyzer_category_second_percentage),
            ),
            CategoryRow(
                itemView.findViewById(R.id.tv_analyzer_category_third_name),
                itemView.findViewById(R.id.tv_analyzer_category_third_percentage),
            )
        )
    }

    companion object {
        /**
         * Lives in the companion, so one value serves all holders for the life of the process; it
         * starts null, so the first bind that has stats always animates.
         */
        private var selectedDateRangeName: String? = null
    }

    init {
        // Chart selection is forwarded as-is; this holder does not change its own highlight here,
        // it waits for the next bind.
        chartView.setChartViewListener(object : ChartView.ChartViewListener {
            override fun onColumnSelected(column: Column) {
                adapterListener.onCategoryColumnSelected(
                    column.design.gameCategory,
                    column.playedStats,
                    column.installedStats
                )
            }

            override fun onNothingSelected() {
                adapterListener.onChartSelectionCleared()
            }
        })
        // Puts the item in its empty state (placeholder image shown, chart invisible) until the
        // first bindChart.
        resetViews()

        setRangeClickListeners()

        shareImage.setOnClickListener {
            adapterListener.onChartClicked()
        }

        // bindView repeats this on itemView when it has the override type, so the item routes keys
        // here after rebinding.
        rootLayout.keyInputOverride = this
    }

    /**
     * A click reports the range twice, first onDateRangeSelected then onDateRangeChanged;
     * setAdapterDateRange below sends only the first.
     */
    private fun setRangeClickListeners() {
        weekRadio.setOnClickListener {
            GameStatsDateRange.Week.let { dateRange ->
                adapterListener.onDateRangeSelected(dateRange)
                adapterListener.onDateRangeChanged(dateRange)
            }
        }
        monthRadio.setOnClickListener {
            GameStatsDateRange.Month.let { dateRange ->
                adapterListener.onDateRangeSelected(dateRange)
                adapterListener.onDateRangeChanged(dateRange)
            }
        }
        yearRadio.setOnClickListener {
            GameStatsDateRange.Year.let { dateRange ->
                adapterListener.onDateRangeSelected(dateRange)
                adapterListener.onDateRangeChanged(dateRange)
            }
        }
    }

    fun setAdapterDateRange(dateRange: GameStatsDateRange) {
        adapterListener.onDateRangeSelected(dateRange)
    }

    /**
     * The error case wins even when content is also present; content is then used only for the
     * date text and radio.
     */
    fun bindView(viewData: AnalyzerViewData) {
        (itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride = this
        if (viewData.errorMessage != null) {
            showError(viewData.errorMessage, viewData.content)
        } else if (viewData.content != null) {
            bindGameCategory(viewData.content, viewData.gameCategory)
        } else {
            // With neither error nor content, views keep their previous state; only the visibility
            // below is applied.
            Logger2.log("bindView: unknown AnalyzerViewData state")
        }
        // Applied on every bind, whichever branch ran above.
        if (viewData.isContentVisible) {
            contentLayout.show()
        } else {
            contentLayout.hide()
        }
    }

    private fun hideChartDetails() {
        chartDetailContent.visibility = View.GONE
        chartDetailDescription.visibility = View.GONE
        chartDetailName.visibility = View.GONE
    }

    /**
     * Hands the message, its actions and any content to showErrorMessage.
     */
    private fun showError(error: ErrorMessage, content: GameStatsContent?) {
        error.let {
            showErrorMessage(error.message, error.errorActions, content)
        }
    }

    private fun showErrorMessage(
        message: String?,
        actions: List<ErrorAction>,
        content: GameStatsContent?
    ) {
        // A null message leaves every view unchanged, including the chart.
        if (message == null) {
            return
        }

        // Only the first action is used; with an empty list the toast gets an OK label whose
        // action does nothing.
        val action = actions.firstOrNull()?.let {
            ToastAction(it.text, it.action)
        } ?: ToastAction(resources.getString(R.string.ok), NoOpAction)

        // The returned message view gets the same margin dimension on both axes.
        val view = loadableLayout.showMessage(message, action)
        val viewResources = view.resources
        val verticalPadding = viewResources.getDimensionPx(R.dimen.app_margin_1x)
        val horizontalPadding = viewResources.getDimensionPx(R.dimen.app_margin_1x)
        view.setPaddingPx(horizontalPadding, verticalPadding)

        // Runs after the message is shown, so the chart becomes invisible and the empty image
        // appears behind it.
        resetViews()

        content?.gameStats?.let { gameStats ->
            dateText.text = TimeUtils.formatDateRange(itemView.resources, gameStats.begin, gameStats.end)
        }

        content?.selectedGameStatsDateRange?.let {
            selectDateRange(it)
        }
    }

    private fun bindGameCategory(data: GameStatsContent, gameCategory: GameCategory?) {
        bindStats(data, gameCategory)
    }

    private fun bindStats(data: GameStatsContent, gameCategory: GameCategory?) {
        // The radio is checked before the comparison below and before any chart update.
        selectDateRange(data.selectedGameStatsDateRange)

        // True when the range differs from the last one recorded; it becomes the animate flag.
        // Example: recorded Week, now Month gives true and stores Month; a later bind with Month
        // gives false.
        val delayUpdate = selectedDateRangeName !=
                data.selectedGameStatsDateRange.name

        // Without stats nothing is stored or drawn, so the next bind that has stats still
        // animates.
        data.gameStats?.let {
            if (delayUpdate) {
                selectedDateRangeName = data.selectedGameStatsDateRange.name
            }
            bindChartData(it, delayUpdate, gameCategory)
        }
    }

    // rounds both values; when only one of them is odd, that one is lowered by one
    private fun toEvenPercents(a: Float, b: Float): Pair<Int, Int> {
        // After the adjustment both values share parity, so their sum is even and half of it is
        // whole. Example: 13.2 and 8.0 round to 13 and 8, parity differs, giving 12 and 8; 13 and
        // 7 stay as they are.
        var f = a.roundToInt()
        var s = b.roundToInt()
        val fOdd = f and 1
        val sOdd = s and 1
        if (fOdd != sOdd) {
            f -= fOdd
            s -= sOdd
        }
        return f to s
    }

    /**
     * A category without a column in the chart, such as a skipped Others, changes nothing here.
     */
    private fun bindSelectedCategory(gameCategory: GameCategory?) {
        if (gameCategory == null) {
            chartView.clearHighlight(false)
            hideChartDetails()
        } else {
            chartView.getColumnByTag(gameCategory)?.let {
                chartView.highlightColumn(it, false)
                showColumnDetail(it)
            }
        }
    }

    private fun bindChart(stats: GameStats, animate: Boolean) {
        // No context means no chart work at all.
        val ctx = itemView.context ?: return
        val playedCategories = stats.playedCategoriesMap
        val installedCategories = stats.installedGameCategories

        val columns = mutableListOf<Column>()

        // Missing played or installed entries become zero stats, so every category in the design
        // table gets a column.
        for ((cat, design) in GameCategoryDesign.values) {
            val playedStats = playedCategories[cat] ?: PlayedStats(0L, 0f, 0)
            val installedStats = installedCategories[cat] ?: AppStats(0f, 0)

            val (value0, value1) = toEvenPercents(
                playedStats.percentage,
                installedStats.percentage
            )
            // The average of the two even-adjusted values. Example: played 13.2 and installed 8.0
            // give 12 and 8, so 10 and the label "10%".
            val totalPercentage0 = (value0 + value1) / 2f
            // Only Others is dropped when empty; other categories with zero stay, with no label.
            if (cat == GameCategory.Others && totalPercentage0 == 0f) {
                continue
            }
            val percentText = if (totalPercentage0 == 0f) {
                ""
            } else {
                formatInteger(totalPercentage0.roundToInt()) + "%"
            }
            // First Column argument is the installed value, or 1 when both are zero; the second is
            // the played value. Example: 12 and 8 give 8f and 12.
            val value0Percent = if (totalPercentage0 == 0f) 1f else value1.toFloat()
            val value1Color = ctx.getColorCompat(design.chartColorRes)
            // The second color is the category color with alpha 168 out of 255.
            val value0Color = ColorUtils.setAlphaComponent(value1Color, 168)
            columns.add(
                Column(
                    value0Percent,
                    value0,
                    value1Color,
                    value0Color,
                    percentText,
                    design,
                    playedStats,
                    installedStats,
                    cat
                )
            )
        }
        val chartHeight = ctx.resources.getDimensionPx(
            R.dimen.analyzer_chart_height
        ).toInt()
        chartView.chart.setFixedHeight(height = chartHeight)
        chartView.setPaddingPx(
            top = ctx.resources.getDimensionPx(R.dimen.analyzer_chart_margin_top)
        )
        // Placeholder stats get a tag, no touch input and no footer.
        chartView.setTag(R.id.is_placeholder, stats.isPlaceholder())
        chartView.touchEnabled = !stats.isPlaceholder()
        chartView.updateColumns(columns, animate = animate)
        chartFooter.visibility = if (stats.isPlaceholder()) View.GONE else View.VISIBLE
        dateText.text = TimeUtils.formatDateRange(ctx.resources, stats.begin, stats.end)
        // Undoes resetViews: chart visible, empty image hidden.
        chartLayout.show()
        chartView.show()
        emptyChartImage.hide()
    }

    private fun bindCategoryRows(stats: GameStats) {
        // Called on every content bind, before the rows are filled.
        loadableLayout.reset()

        // Takes at most the first three entries in playedCategories' own order; a null from
        // subListSafe becomes an empty list, which hides all rows.
        val top3 = stats.playedCategories.subListSafe(
            0, min(stats.playedCategories.size, 3)
        ) ?: emptyList()

        categories.forEachIndexed { index, row ->
            if (index < top3.size) {
                val (cat, playedStats) = top3[index]
                // When no design matches, the row is neither filled nor hidden and keeps what it
                // showed before.
                val design = GameCategoryDesign.find(cat)
                if (design != null) {
                    row.nameText.text = itemView.context.getString(design.titleRes)
                    row.percentText.text = formatFloat(playedStats.percentage, 1) + "%"

                    val view = row.getView()
                    if (view != null) {
                        view.visibility = View.VISIBLE
                        // The click looks the column up in the chart, so it relies on bindChart
                        // having run first; with no column it does nothing.
                        view.setOnClickListener {
                            val column = chartView.getColumnByTag(cat)
                            if (column != null) {
                                adapterListener.onCategoryColumnSelected(
                                    column.design.gameCategory,
                                    column.playedStats,
                                    column.installedStats
                                )
                            }
                        }
                    }
                }
            } else {
                val view = row.getView()
                if (view != null) {
                    view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * getView treats the name text's parent as the row container for visibility, clicks and focus;
     * it is null if that parent is not a View.
     */
    inner class CategoryRow(
        val nameText: TextView,
        val percentText: TextView
    ) {
        fun getView(): View? {
            return nameText.parent as? View
        }
    }

    /**
     * Shared by init and the error path.
     */
    private fun resetViews() {
        emptyChartImage.show()
        chartLayout.show()
        chartView.makeInvisible()
        chartFooter.show()
        chartDetailContent.hide()
    }

    private fun showColumnDetail(column: Column) {
        val ctx = itemView.context ?: return
        chartDetailContent.show()
        chartDetailDescription.visibility = View.VISIBLE
        chartDetailName.visibility = View.VISIBLE
        chartDetailName.text = ctx.getString(column.design.titleRes)
        chartDetailName.setTextColor(ctx.getColorCompat(column.design.chartColorRes))
        // The more icon and clickable name appear only when the category has installed apps or
        // played time.
        if (column.installedStats.count == 0 && column.playedStats.timePlayedMs == 0L) {
            chartMoreIcon.visibility = View.GONE
            chartDetailName.setOnClickListener(null)
        } else {
            chartMoreIcon.visibility = View.VISIBLE
            chartMoreIcon.setOnClickListener {
                // A tag that is not a GameCategory makes the click do nothing.
                val gc = column.tag as? GameCategory ?: return@setOnClickListener
                adapterListener.onCategoryDetailClicked(gc)
            }
            chartDetailName.setOnClickListener {
                val gc = column.tag as? GameCategory ?: return@setOnClickListener
                adapterListener.onCategoryDetailClicked(gc)
            }
        }
        // The column's value1Percent goes in as the played figure and value0Percent as the
        // installed figure.
        chartDetailDescription.text = buildDetailText(
            column.value1Percent, column.value0Percent, column.playedStats, column.installedStats
        )
    }

    private fun bindChartData(
        stats: GameStats,
        animate: Boolean,
        gameCategory: GameCategory?
    ) {
        // Chart first, since the rows and the highlight look up columns from it.
        bindChart(stats, animate)
        bindCategoryRows(stats)
        bindSelectedCategory(gameCategory)
    }

    private fun selectDateRange(dateRange: GameStatsDateRange) {
        when (dateRange) {
            // Checks only an unchecked radio; any other range value leaves the radios as they are.
            GameStatsDateRange.Week -> if (!weekRadio.isChecked) weekRadio.isChecked = true
            GameStatsDateRange.Month -> if (!monthRadio.isChecked) monthRadio.isChecked = true
            GameStatsDateRange.Year -> if (!yearRadio.isChecked) yearRadio.isChecked = true
            else -> Unit
        }
    }

    private fun buildDetailText(
        value1: Float,
        value0: Float,
        playedStats: PlayedStats?,
        installedStats: AppStats
    ): String {
        val ctx = itemView.context

        // With a played share above zero the text has three lines: played and installed
        // percentages, play time and session count; otherwise one installed-percentage line.
        // Example: 8f formats with "%.0f" as "8".
        val text = if ((playedStats?.percentage ?: 0f) > 0f) {
            val sessions = playedStats?.sessionsCount ?: 0
            val timePlayedMs = playedStats?.timePlayedMs ?: 0L
            val line0 = ctx.getString(
                R.string.analyzer_chart_detail_percent_total_played,
                "%.0f".format(value1),
            ) + " / " + ctx.getString(
                R.string.analyzer_chart_detail_percent_total_installed,
                "%.0f".format(value0)
            )
            val line1 = ctx.getString(
                R.string.analyzer_chart_detail_time_played_by_category,
                TimeUtils.formatDuration(resources, timePlayedMs)
            )
            // The session count is both the plural selector and the format argument.
            val line2 = ctx.resources.getQuantityString(
                R.plurals.analyzer_chart_detail_session_by_category,
                sessions,
                sessions
            )
            listOf(line0, line1, line2)
        } else {
            val lines = ctx.getString(
                R.string.analyzer_chart_detail_percent_total_installed,
                "%.0f".format(installedStats.percentage)
            )
            listOf(lines)
        }
        return text.joinToString("\n")
    }

    /**
     * Only delegates to the interface's default handling.
     */
    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        super<FocusInterceptor>.onFocusChanged(oldFocus, newFocus)
    }

    /**
     * Returns how a D-pad press is handled inside the item; a GONE content layout ignores all
     * keys.
     */
    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection): KeyAction {
        if (contentLayout.visibility == View.GONE) {
            return IgnoredKeyAction()
        }

        // When focus is null or fails the rootLayout check, Up enters at the week radio and every
        // other direction at the share button.
        if (focusedView == null || !isDescendantOf(rootLayout, focusedView)) {
            return when (keyInput) {
                DpadDirection.Up -> FocusViewKeyAction(weekRadio)
                DpadDirection.Down -> FocusViewKeyAction(shareImage)
                DpadDirection.Left -> FocusViewKeyAction(shareImage)
                DpadDirection.Right -> FocusViewKeyAction(shareImage)
            }
        }

        val categoryViews = categories.mapNotNull { it.getView() }
        val visibleInteractiveCategoryViews = categoryViews.filter { view ->
            view.isInteractive() && view.isVisible
        }
        // The top row is the first visible, interactive category row if any, plus the share
        // button.
        val topMostView = LinkedHashSet<View>().apply {
            if (visibleInteractiveCategoryViews.isNotEmpty()) {
                add(visibleInteractiveCategoryViews.first())
            }
            add(shareImage)
        }
        val isTopRow = topMostView.contains(focusedView)
        val isBottomRow = rangeRadios.contains(focusedView)
        // The right column is the visible, interactive category rows, or the share button when
        // there are none, plus the week radio.
        val isRightColumn = LinkedHashSet<View>().apply {
            if (visibleInteractiveCategoryViews.isNotEmpty()) {
                addAll(visibleInteractiveCategoryViews)
            } else {
                add(shareImage)
            }
            add(weekRadio)
        }.contains(focusedView)
        // Share and year radio are where a Right press may leave the item.
        val isLastView = focusedView == shareImage || focusedView == yearRadio
        return when (keyInput) {
            DpadDirection.Up -> {
                when {
                    isTopRow -> IgnoredKeyAction()
                    else -> HandledKeyAction()
                }
            }
            DpadDirection.Down -> {
                when {
                    isBottomRow -> IgnoredKeyAction()
                    else -> HandledKeyAction()
                }
            }
            // Order matters: with category rows shown, share is not in the right column, so Left
            // from share moves to the first row; without rows share is in the set and passes
            // through.
            DpadDirection.Left -> {
                when {
                    isRightColumn -> PassthroughKeyAction()
                    focusedView != shareImage -> HandledKeyAction()
                    visibleInteractiveCategoryViews.isEmpty() -> PassthroughKeyAction()
                    else -> FocusViewKeyAction(visibleInteractiveCategoryViews.first())
                }
            }
            // Right from any other view stays inside; from the last views it is ignored on large
            // screens and passed through otherwise.
            DpadDirection.Right -> {
                when {
                    !isLastView -> HandledKeyAction()
                    itemView.context.isLargeScreen -> IgnoredKeyAction()
                    else -> PassthroughKeyAction()
                }
            }
        }
    }
}
