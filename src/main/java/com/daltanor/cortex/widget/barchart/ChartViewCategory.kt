/*
 * Shows one plain bar per ColumnLabel, with each label's text under its bar on the x axis, and
 * passes bar taps to a ChartViewCategoryListener. The constructor inflates the layout, and the
 * lazily configured chart property sets up the axes, the marker and a one-time Y animation.
 * setChartData replaces the single data set. CategoryBarIndicatorMarker draws a colored strip
 * under the highlighted bar, and setTouchEnabled(false) empties the chart.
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
import app.columns.ColumnLabel
import app.ui.extensions.getDimensionPx
import app.util.getDimensionFloat
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.daltanor.cortex.R

class ChartViewCategory @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnChartValueSelectedListener {

    interface ChartViewCategoryListener {
        fun onColumnSelected(column: Column)
        fun onNothingSelected()
    }

    var chartViewListener: ChartViewCategoryListener? = null
    private val marker = CategoryBarIndicatorMarker()

    /**
     * Resolved lazily because the chart view only exists after init inflates the layout. Both y
     * axes start at 0 with their labels hidden, the right axis draws a zero line as the baseline,
     * and the x axis shows its labels at the bottom.
     */
    val chart: CustomBarChart by lazy {
        findViewById<CustomBarChart>(R.id.chart).apply {
            this.setDrawBarShadow(false)
            this.setDrawValueAboveBar(false)
            this.description.isEnabled = false
            this.setMaxVisibleValueCount(
                context.resources.getInteger(R.integer.chart_max_visible_count)
            )
            this.setPinchZoom(false)
            this.setScaleEnabled(false)
            this.setOnChartValueSelectedListener(this@ChartViewCategory)
            this.setDrawGridBackground(false)
            this.xAxis.isEnabled = true
            this.xAxis.position = XAxis.XAxisPosition.BOTTOM
            this.xAxis.setDrawGridLines(false)
            this.xAxis.textColor = context.getColor(R.color.white)
            this.xAxis.textSize =
                this@ChartViewCategory.resources.getDimensionFloat(R.dimen.chart_x_axis_text_size)
            this.axisLeft.isEnabled = true
            this.axisLeft.setDrawGridLines(false)
            this.axisLeft.setDrawAxisLine(false)
            this.axisLeft.setDrawLabels(false)
            this.axisLeft.xOffset = -5.0f
            this.axisRight.isEnabled = true
            this.axisRight.setDrawAxisLine(false)
            this.axisRight.setDrawLabels(false)
            this.axisRight.xOffset = -5.0f
            this.axisRight.setDrawZeroLine(true)
            this.axisRight.zeroLineColor = context.getColor(R.color.chart_axis_line)
            this.axisRight.zeroLineWidth = 1f
            this.axisRight.axisLineColor = context.getColor(R.color.chart_axis_line)
            this.axisRight.axisLineWidth = 0.5f
            this.legend.isEnabled = false
            // Runs once, on the first access of chart, so later setChartData calls redraw without
            // animating.
            this.animateY(context.resources.getInteger(R.integer.chart_y_animation_duration))
            this.setTouchEnabled(true)
            this.setDragEnabled(true)
            this.axisLeft.spaceTop = 5f
            this.axisLeft.axisMinimum = 0f
            this.axisRight.axisMinimum = 0f
            this.marker = this@ChartViewCategory.marker
            this.isHighlightPerDragEnabled = false
            this.isHighlightFullBarEnabled = true
        }
    }

    init {
        View.inflate(context, R.layout.layout_chart_category, this)
    }

    /**
     * Collects the entries of data set 0 only.
     */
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

    override fun onNothingSelected() {
        chartViewListener?.onNothingSelected()
    }

    /**
     * Reports only entries whose data is a Column.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
        val column = entry?.data as? Column ?: return
        chartViewListener?.onColumnSelected(column)
    }

    /**
     * Colors and labels are added in the same order as the entries, so the bar at x = i gets color
     * i and label i. IndexAxisValueFormatter maps each x value back to that label index. Values
     * are not drawn on the bars, so the axis labels are the only text.
     */
    fun setChartData(columns: ArrayList<ColumnLabel>) {
        val colors = ArrayList<Int>()
        val label = ArrayList<String>()
        val barEntries = columns.mapIndexed { index, column ->
            colors.add(column.color)
            label.add(column.valueText)
            // Each bar has a single stack holding the percent and keeps its ColumnLabel as entry
            // data for selection and the marker.
            BarEntry(index.toFloat(), floatArrayOf(column.percent), column)
        }.toMutableList()
        BarDataSet(barEntries, "").apply {
            this.setDrawIcons(false)
            this.colors = colors
            this.highLightColor = Color.WHITE
            this.highLightAlpha = 255
        }.let { dataSet ->
            val dataSets = arrayListOf<IBarDataSet>().apply { add(dataSet) }
            BarData(dataSets).apply {
                this.setValueTextSize(9f)
                this.barWidth = 0.467f
                this.setDrawValues(false)
            }
        }.also {
            chart.xAxis.valueFormatter = IndexAxisValueFormatter(label)
            chart.data = it
            // Forces a redraw with the new data and axis formatter.
            chart.invalidate()
        }
    }

    fun setTouchEnabled(enable: Boolean) {
        // Disabling also clears the data and highlight, so after re-enabling nothing shows until
        // setChartData runs again.
        if (!enable) chart.clear()
        chart.setTouchEnabled(enable)
    }

    /**
     * draw uses the entry stored by the latest refreshContent call, which the chart makes for its
     * current highlight.
     */
    private inner class CategoryBarIndicatorMarker : IMarker {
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
         * Places a strip indicatorHeight tall and as wide as the bar, centered on posX and
         * indicatorGap below posY plus the bar height. For example, posX 50 and a 30 px bar give a
         * strip from 35 to 65. Nothing is drawn without a canvas, bar bounds or a Column.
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

        /**
         * Zero offsets leave all positioning to draw.
         */
        override fun getOffset() = MPPointF(0f, 0f)

        override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float) = MPPointF(0f, 0f)

        override fun refreshContent(entry: Entry?, highlight: Highlight?) {
            selectedEntry = entry as? BarEntry
        }
    }
}
