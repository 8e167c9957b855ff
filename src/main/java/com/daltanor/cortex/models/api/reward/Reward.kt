package com.daltanor.cortex.models.api.reward

import android.os.Parcelable
import app.util.TimeUtils
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.fragment.RewardFragment
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.RewardOriginType
import kotlinx.parcelize.Parcelize

/**
 * A reward the server gave the user: [amount] of [currency], from [origin]. [source] is the
 * analytics name of the feature that asked for it, when the app knows it.
 */
@Parcelize
data class Reward(
    val amount: Int,
    val currency: CortexCurrency,
    val uuid: String?,
    val createdAt: Long?,
    val origin: String?,
    val originType: RewardOriginType?,
    val state: CortexRewardState?,
    val source: String? = null
) : Parcelable {

    @JvmOverloads
    constructor(reward: RewardFragment, analyticsSource: String? = null) : this(
        amount = reward.amount ?: 0,
        currency = CortexCurrency.find(reward.currency),
        uuid = reward.uuid,
        createdAt = reward.createdAt?.let(TimeUtils::parseTimestamp),
        origin = reward.origin,
        originType = reward.originType,
        state = reward.state,
        source = analyticsSource
    )

    constructor(reward: UserLootCycleDayFragment.Reward) : this(
        amount = reward.amount ?: 0,
        currency = CortexCurrency.find(reward.currency),
        uuid = reward.uuid,
        createdAt = reward.createdAt?.let(TimeUtils::parseTimestamp),
        origin = reward.origin,
        originType = reward.originType,
        state = reward.state,
        source = null
    )

    /** The extra reward of a bonus loot day. */
    val isBonus: Boolean
        get() = originType == RewardOriginType.LOOT_CYCLE_BONUS

    /** The server has paid the reward out. */
    fun isClaimed(): Boolean = state == CortexRewardState.CLAIMED

    /** The server took this reward's claim for fraud and did not pay it out. */
    val isFraudulent: Boolean
        get() = state == CortexRewardState.FRAUDULENT
}
