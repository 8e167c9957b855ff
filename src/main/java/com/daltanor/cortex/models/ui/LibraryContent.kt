/*
 * Immutable state holder for the library screen, grouping the selected category, an optional
 * OOBECard, game lists, view mode, rewards, badges and cached stats.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.LibraryViewMode

/**
 * With no arguments it gives an empty state: null category, card and stats, empty lists and map,
 * and LibraryViewMode.defaultMode.
 */
data class LibraryContent(
    val selectedGameCategory: GameCategory? = null,
    val OOBECard: OOBECard? = null,
    val gamesList: List<PackageApp> = emptyList(),
    val libraryViewMode: LibraryViewMode = LibraryViewMode.defaultMode,
    val recents: List<PackageApp> = emptyList(),
    val rewardMap: Map<String, Int> = emptyMap(),
    val gameListBadges: List<GameListBadge> = emptyList(),
    val cachedGameStats: GameStats? = null,
)
