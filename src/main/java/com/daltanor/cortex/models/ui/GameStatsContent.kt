/*
 * Holds game stats, their selected date range and a cached-data flag; every field has a default,
 * giving an empty state.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.GameStatsDateRange

data class GameStatsContent(
    val gameStats: GameStats? = null,
    val selectedGameStatsDateRange: GameStatsDateRange = GameStatsDateRange.getDefault(),
    val isCachedData: Boolean = false,
)
