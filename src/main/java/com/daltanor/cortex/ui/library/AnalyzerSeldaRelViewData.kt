/*
 * Immutable UI state that pairs the previous and current switch values with game stats results,
 * sharing metadata and SeldaRel view data.
 */
package com.daltanor.cortex.ui.library

import com.daltanor.cortex.models.api.sharing.SocialSharingMeta
import com.daltanor.cortex.models.ui.ErrorMessage
import com.daltanor.cortex.models.ui.GameStatsContent
import com.daltanor.cortex.models.ui.NewVFXCountBadge
import app.seldarel.vfx.SeldaRelViewData

/**
 * Only the two switch values must be passed; the defaults start with stats loading and no content,
 * error, sharing data or badge, and since every field is val, updates need copy().
 */
data class AnalyzerSeldaRelViewData(
    val previousSwitchState: Int,
    val currentSwitchState: Int,
    val isGameStatsLoading: Boolean = true,
    val gameStatsContent: GameStatsContent? = null,
    val socialSharingMeta: SocialSharingMeta? = null,
    val gameStatsErrorMessage: ErrorMessage? = null,
    val seldaRelViewData: SeldaRelViewData? = null,
    val isSeldaRelOn: Boolean? = null,
    val newVFXCountBadge: NewVFXCountBadge? = null
)
