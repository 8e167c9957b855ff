package com.daltanor.cortex.ui.leaderboard

import com.daltanor.cortex.models.api.leaderboard.BracketType
import com.daltanor.cortex.models.api.leaderboard.Leaderboard
import com.daltanor.cortex.models.api.leaderboard.PublicEvent

data class LeaderboardContent(
    val justEndedEvent: PublicEvent? = null,
    val ongoingEvent: PublicEvent? = null,
    val nextUpcomingEvent: PublicEvent? = null,
    val bracketType: BracketType,
    val bracketLeaderboard: Leaderboard,
    val bracketFooterText: String? = null
) {
    /**
     * Content from ready-made rows, as LeaderboardRepository builds it: the leaderboard holds the
     * rows' rankings in the given order and the current user's ranking.
     */
    constructor(
        bracketType: BracketType,
        currentUserRanking: LeaderboardCurrentUserItem?,
        normalItems: List<LeaderboardNormalItem>,
        fetchTime: Long
    ) : this(
        bracketType = bracketType,
        bracketLeaderboard = Leaderboard(
            type = bracketType,
            rankings = normalItems.map { it.ranking },
            currentUserRanking = currentUserRanking?.ranking,
            fetchTime = fetchTime
        )
    )

    /**
     * Null when the leaderboard has no current user ranking; a new item is built on every read.
     */
    val currentUserItem
        get() = bracketLeaderboard.currentUserRanking?.let {
            LeaderboardCurrentUserItem(
                ranking = it,
                bracketType = bracketType
            )
        }

    val fetchTime: Long
        get() = bracketLeaderboard.fetchTime

    /**
     * Rebuilt on every read. A row is flagged as the current user when its razerUUIDSHA1 is set and
     * equals the current ranking's.
     */
    val rankingItems
        get() = bracketLeaderboard.rankings.map {
            LeaderboardNormalItem(
                ranking = it,
                isCurrentUser = it.user.razerUUIDSHA1 != null && it.user.razerUUIDSHA1 == bracketLeaderboard.currentUserRanking?.user?.razerUUIDSHA1,
                bracketType = bracketType
            )
        }
}
