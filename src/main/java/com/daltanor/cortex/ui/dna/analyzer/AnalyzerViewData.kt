/*
 * Pairs analyzer game stats with a mutable optional card and builds altered copies.
 */
package com.daltanor.cortex.ui.dna.analyzer

import com.daltanor.cortex.models.GameStats
import com.daltanor.cortex.models.ui.OOBECard

class AnalyzerViewData(val gameStats: GameStats) {
    var oobeCard: OOBECard? = null

    fun copy(gameStats: GameStats? = null, oobeCard: OOBECard? = null) = AnalyzerViewData(
        gameStats = gameStats ?: this.gameStats
    ).also {
        // Set only for a non-null argument; otherwise the copy's card stays null.
        if (oobeCard != null) {
            it.oobeCard = oobeCard
        }
    }
}
