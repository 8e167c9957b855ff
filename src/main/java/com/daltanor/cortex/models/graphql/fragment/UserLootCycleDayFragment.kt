/*
 * Holds one day of a user's loot cycle as read from a GraphQL response. It includes the day's
 * number, amount and currency, prize link, start and end times, claim and bonus flags, and an
 * optional nested reward. Every property is nullable, so an omitted or null field stays null.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.RewardOriginType
import java.util.Date

data class UserLootCycleDayFragment(
    val dayNumber: Int?,
    val amount: Int?,
    val currency: CortexRewardCurrency?,
    val prizeUrl: String?,
    val startsAt: Date?,
    val endsAt: Date?,
    val isClaimed: Boolean?,
    val isBonusDay: Boolean?,
    val reward: Reward?
) {
    /**
     * Nested reward record. Its createdAt stays a raw string, while the outer day's times are Date
     * values.
     */
    data class Reward(
        val amount: Int?,
        val createdAt: String?,
        val currency: CortexRewardCurrency?,
        val origin: String?,
        val originType: com.daltanor.cortex.models.graphql.type.RewardOriginType?,
        val state: com.daltanor.cortex.models.graphql.type.CortexRewardState?,
        val userRazerId: String?,
        val uuid: String?
    )
}
