/*
 * Pairs the current user's ranking with its bracket; the id depends only on the bracket type.
 */
package com.daltanor.cortex.ui.leaderboard

import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.leaderboard.Ranking

data class LeaderboardCurrentUserItem(
    val ranking: Ranking,
    val bracketType: BracketType
) : Identifiable {
    override fun getId(): String =
        "$bracketType-LeaderboardCurrentUserItem"
}
