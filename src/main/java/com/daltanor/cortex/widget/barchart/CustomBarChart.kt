package com.daltanor.cortex.widget.barchart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * The app's bar chart, whose width can be set in pixels from code.
 */
class CustomBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    fun setWidth(widthPx: Int) {
        val params = layoutParams ?: return
        params.width = widthPx
        layoutParams = params
    }
}
