package com.daltanor.cortex.widget.barchart

import androidx.annotation.ColorInt
import com.daltanor.cortex.models.DailyStats

/**
 * One column of the category chart: the time played that day, its colour, the day's label and
 * the day's statistics.
 */
data class ColumnCategory(
    val playedTimeMs: Float,
    @ColorInt val color: Int,
    val valueText: String,
    val dailyStats: DailyStats?
)
