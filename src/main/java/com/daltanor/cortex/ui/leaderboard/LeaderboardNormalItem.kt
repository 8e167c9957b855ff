/*
 * Pairs a ranking with its bracket and current-user flag; a null razerUUIDSHA1 makes the id
 * "bracket--".
 */
package com.daltanor.cortex.ui.leaderboard

import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.leaderboard.Ranking

data class LeaderboardNormalItem(
    val ranking: Ranking,
    val isCurrentUser: Boolean,
    val bracketType: BracketType
) : Identifiable {
    override fun getId(): String =
        "$bracketType-${ranking.user.razerUUIDSHA1 ?: "-"}"
}
