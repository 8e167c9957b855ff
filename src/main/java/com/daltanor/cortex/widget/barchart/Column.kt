package com.daltanor.cortex.widget.barchart

import androidx.annotation.ColorInt
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.GameCategoryDesign

/**
 * Holds one bar's two percentage values with their colors, label text and stats. As a data class,
 * all fields, including tag, count in equality, and valueText and design can change.
 */
data class Column(
    val value0Percent: Float = 0f,
    val value1Percent: Float = 0f,
    @ColorInt val value0Color: Int,
    @ColorInt val value1Color: Int,
    var valueText: String,
    var design: GameCategoryDesign,
    val playedStats: PlayedStats,
    val installedStats: AppStats,
    val tag: Any? = null,
)
