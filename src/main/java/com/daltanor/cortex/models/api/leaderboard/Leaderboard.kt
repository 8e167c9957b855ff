/*
 * Holds one bracket's rankings, built from a GraphQL silver leaderboard response and stamped with
 * the fetch time; callers can filter out entries with no position or no silver.
 */
package com.daltanor.cortex.models.api.leaderboard

import android.os.Parcelable
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import kotlinx.parcelize.Parcelize

@Parcelize
data class Leaderboard(
    val type: BracketType,
    val rankings: List<Ranking> = listOf(),
    val currentUserRanking: Ranking? = null,
    val fetchTime: Long = 0,
    val event: PublicEvent? = null
) : Parcelable {

    @Throws(InvalidResponseException::class)
    constructor(type: BracketType, data: SilverLeaderboardQuery.SilverLeaderboard) : this(
        type = type,
        rankings = data.leaders?.filterNotNull()?.map { Ranking(it) } ?: listOf(),
        currentUserRanking = data.currentUser?.let { Ranking(it) },
        fetchTime = System.currentTimeMillis(),
        event = null,
    )

    fun getValidRankings() = rankings.filter { it.isValid() }

    /**
     * Checks all rankings, so it can return false while getValidRankings returns an empty list.
     */
    fun isEmpty() = rankings.isEmpty()
}
