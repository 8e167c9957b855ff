/*
 * Wraps an MPAndroidChart bar chart that shows one stacked bar of two percentages per Column and
 * passes taps on bars to a ChartViewListener. The constructor inflates the layout that holds the
 * chart, and the chart property configures it on first access. updateColumns rebuilds the single
 * data set, and each of its entries carries its Column as data. Tag lookups, highlighting and
 * selection callbacks all go through those entries, while BarIndicatorMarker draws a colored strip
 * for the highlighted entry.
 */
package com.daltanor.cortex.widget.barchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.columns.Column
import app.columns.areColumnsEqual
import app.ui.extensions.getDimensionPx
import app.util.getColorCompat
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.StackedValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.daltanor.cortex.R

class ChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnChartValueSelectedListener {

    interface ChartViewListener {
        fun onColumnSelected(column: Column)
        fun onNothingSelected()
    }

    var chartViewListener: ChartViewListener? = null
    private var columns: ArrayList<Column> = arrayListOf()
    private val marker = BarIndicatorMarker()

    /**
     * Looked up lazily because the chart view only exists after init inflates the layout. Axes,
     * legend, grid, zoom and drag highlighting are turned off, so taps select bars but drags do
     * not, and a highlight covers the whole stack.
     */
    val chart: CustomBarChart by lazy {
        findViewById<CustomBarChart>(R.id.chart).apply {
            this.setDrawBarShadow(false)
            this.setDrawValueAboveBar(true)
            this.description.isEnabled = false
            this.setMaxVisibleValueCount(
                context.resources.getInteger(R.integer.chart_max_visible_count)
            )
            this.setPinchZoom(false)
            this.setScaleEnabled(false)
            this.setOnChartValueSelectedListener(this@ChartView)
            this.setDrawGridBackground(false)
            this.xAxis.isEnabled = false
            this.axisRight.isEnabled = false
            this.axisLeft.isEnabled = false
            this.legend.isEnabled = false
            this.setTouchEnabled(true)
            this.setDragEnabled(true)
            this.axisLeft.axisMinimum = 0f
            this.marker = this@ChartView.marker
            this.isHighlightPerDragEnabled = false
            this.isHighlightFullBarEnabled = true
        }
    }

    init {
        View.inflate(context, R.layout.layout_chart, this)
    }

    /**
     * Scans the entries of the first data set in order and returns the first whose Column has an
     * equal tag. It returns null when nothing matches.
     */
    private fun findEntry(tag: Any): Entry? {
        return getEntries().filter {
            (it.data as? Column)?.tag == tag
        }.firstOrNull()
    }

    private fun getEntries(): List<Entry> {
        val entries = mutableListOf<Entry>()
        (chart.data as BarData).getDataSetByIndex(0)?.let { dataSet ->
            val count = dataSet.entryCount
            for (i in 0 until count) {
                entries.add(dataSet.getEntryForIndex(i))
            }
        }
        return entries
    }

    fun getColumnByTag(tag: Any): Column? {
        return findEntry(tag)?.data as? Column
    }

    /**
     * Columns without a tag cannot be found and are ignored. The boolean is the third argument of
     * MPAndroidChart's highlightValue(x, dataSetIndex, callListener), so it controls whether the
     * selection listener is notified, not whether the bar is highlighted.
     */
    fun highlightColumn(column: Column, highlight: Boolean) {
        val tag = column.tag ?: return
        findEntry(tag)?.let {
            chart.highlightValue(it.x, 0, highlight)
        }
    }

    /**
     * A null highlight removes any current highlight, and force is passed as the callListener
     * flag.
     */
    fun clearHighlight(force: Boolean) {
        chart.highlightValue(null, force)
    }

    fun updateColumns(
        columns: ArrayList<Column>,
        withValues: Boolean = true,
        animate: Boolean = true
    ) {
        val context = context ?: return
        // The animation starts before the equality check, so an unchanged list still replays the Y
        // animation on the existing data. The duration is 0 when animate is false.
        val animationDuration = if (animate) {
            context.resources.getInteger(R.integer.chart_y_animation_duration)
        } else {
            0
        }
        chart.animateY(animationDuration)

        if (columns.areColumnsEqual(this.columns)) {
            return
        }
        chart.clear()
        this.columns = columns
        val barEntries = arrayListOf<BarEntry>()
        val colors = mutableListOf<Int>()
        // Each column becomes one stacked entry at x = index, with value0Percent as the lower
        // stack and value1Percent as the upper. Its two colors are added in the same order, so the
        // color list lines up with the stack segments.
        columns.onEachIndexed { index, column ->
            val stack0 = column.value1Percent
            var stack1 = column.value0Percent
            // Offset the lower stack slightly when both stacks are equal
            if (stack1 == stack0) {
                // The label formatter finds a stack by comparing values, so equal stacks would
                // both get the label. With 30 and 30, the lower stack becomes 30.00001 and only
                // the upper one equals the last non-zero value. With two zeros, the stacks become
                // 0.00001 and 0, so the label goes on the lower stack.
                stack1 += StackedLabelFormatter.epsilon
            }
            val barEntry = BarEntry(index.toFloat(), floatArrayOf(stack1, stack0), column)
            barEntries.add(barEntry)
            colors.add(column.value0Color)
            colors.add(column.value1Color)
        }
        BarDataSet(barEntries, "").apply {
            this.setDrawIcons(false)
            this.colors = colors
            this.highLightColor = Color.WHITE
            this.highLightAlpha = 255
        }.let { dataSet ->
            val dataSets = arrayListOf<IBarDataSet>().apply { add(dataSet) }
            BarData(dataSets).apply {
                // A text size of 0 hides the per-bar labels but keeps the same formatter.
                this.setValueTextSize(if (withValues) 9f else 0f)
                this.barWidth = 0.467f
                this.setValueTextColor(context.getColorCompat(R.color.chart_value_text_color))
                this.setValueFormatter(StackedLabelFormatter())
            }
        }.also {
            chart.data = it
        }
    }

    class StackedLabelFormatter : StackedValueFormatter(false, "", 1) {
        companion object {
            val epsilon = 0.00001f
        }

        // Only the topmost non-zero stack gets the column's label
        override fun getBarStackedLabel(value: Float, entry: BarEntry?): String {
            // Entries without a Column get an empty string, and so does every stack that is not
            // the last non-zero one. For stacks [20, 0], the last non-zero value is 20, so the
            // lower stack is labelled; if every stack is zero, none is.
            val column = entry?.data as? Column ?: return ""
            val lastValue = entry.yVals?.filter {
                it != 0f
            }?.lastOrNull()
            return if (lastValue != null && lastValue == value) {
                column.valueText
            } else {
                ""
            }
        }
    }

    override fun onNothingSelected() {
        chartViewListener?.onNothingSelected()
    }

    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        val column = entry?.data as? Column ?: return
        chartViewListener?.onColumnSelected(column)
    }

    private inner class BarIndicatorMarker : IMarker {
        private var selectedEntry: BarEntry? = null
        private val paint = Paint()
        private val indicatorHeight =
            resources.getDimensionPx(R.dimen.analyzer_chart_bar_indicator_height)
        private val indicatorGap =
            resources.getDimensionPx(R.dimen.analyzer_chart_bar_indicator_gap)

        private fun getSelectedBounds() = selectedEntry?.let { bounds ->
            chart.getBarBounds(bounds)
        }

        private fun getSelectedColumn() = selectedEntry?.data as? Column

        /**
         * Draws a strip as wide as the selected bar, centered on posX and starting indicatorGap
         * below posY plus the bar height. With posX 100 and a 20 px bar, the strip spans 90 to
         * 110. Nothing is drawn without a canvas, bar bounds or a Column.
         */
        override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
            canvas ?: return
            val bounds = getSelectedBounds() ?: return
            val column = getSelectedColumn()
            val point = PointF(
                posX - bounds.width() / 2, posY + bounds.height() + indicatorGap
            )
            paint.color = column?.value0Color ?: return

            canvas.drawRect(
                point.x,
                point.y,
                point.x + bounds.width(),
                point.y + indicatorHeight,
                paint
            )
        }

        override fun getOffset() = MPPointF(0f, 0f)

        override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float) = MPPointF(0f, 0f)

        override fun refreshContent(entry: Entry?, highlight: Highlight?) {
            selectedEntry = entry as? BarEntry
        }
    }

    fun setTouchEnabled(enable: Boolean) {
        chart.setTouchEnabled(enable)
    }
}
