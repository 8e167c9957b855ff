/*
 * Holds game statistics together with an analyzer mode as one value.
 */
package com.daltanor.cortex.ui.dna

import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.ui.AnalyzerMode

data class GameStatsViewData(
    val gameStats: GameStats,
    val analyzerMode: AnalyzerMode
)
