/*
 * Holds one leaderboard entry built from either the current-user node or a leader node, with a
 * missing position or amount defaulting to 0.
 */
package com.daltanor.cortex.models.api.leaderboard

import android.os.Parcelable
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.api.users.RazerUser
import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery
import kotlinx.parcelize.Parcelize

@Parcelize
data class Ranking(
    val position: Int,
    val silverAmount: Int,
    val user: RazerUser,
) : Parcelable {
    @Throws(InvalidResponseException::class)
    constructor(data: SilverLeaderboardQuery.CurrentUser) : this(
        position = data.position ?: 0,
        silverAmount = data.amount ?: 0,
        user = RazerUser(data),
    )

    @Throws(InvalidResponseException::class)
    constructor(data: SilverLeaderboardQuery.Leader) : this(
        position = data.position ?: 0,
        silverAmount = data.amount ?: 0,
        user = RazerUser(data),
    )

    /**
     * Because missing values default to 0, an entry with no position or no silver is invalid; for
     * example, position 3 with amount 0 is removed by Leaderboard.getValidRankings.
     */
    fun isValid() = position > 0 && silverAmount > 0
}
