/*
 * Holds one column: two percentages with their colours, a text and design that can be reassigned,
 * its played and installed stats, and an optional tag. Equality compares every field.
 */
package app.columns

import androidx.annotation.ColorInt
import com.daltanor.cortex.models.AppStats
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.models.ui.GameCategoryDesign

data class Column(
    val value0Percent: Float,
    val value1Percent: Float,
    @ColorInt val value0Color: Int,
    @ColorInt val value1Color: Int,
    var valueText: String,
    var design: GameCategoryDesign,
    val playedStats: PlayedStats,
    val installedStats: AppStats,
    val tag: Any?)
