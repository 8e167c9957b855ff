/*
 * Holds the claim status of one achievement, built from a claim-states query target. The
 * constructor rejects a target without an ID and treats a missing acknowledgement flag as false.
 * claimState then overrides the server's claim state for completed achievements whose only reward
 * is acknowledgement.
 */
package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery

data class AchievementClaimState(
    val id: String,
    val accessState: AccessState? = null,
    val actualClaimState: ClaimState? = null,
    val isAcknowledged: Boolean,
    val rewardType: CortexCurrency? = null
) {
    @Throws(InvalidResponseException::class)
    constructor(data: AchievementClaimStatesQuery.ActiveAchievementTarget) : this(
        id = data.id ?: throw InvalidResponseException(
            tag = "AchievementClaimState",
            reason = "Achievement has no ID"
        ),
        accessState = AccessState.valueOf(data.achievementState),
        actualClaimState = ClaimState.valueOf(data.claimState),
        isAcknowledged = data.isAcknowledged ?: false,
        rewardType = getAchievementRewardCurrency(
            data.expRewardAmount?.toLong(),
            data.silverRewardAmount?.toLong()
        )
    )

    /**
     * Example: Completed, ACKNOWLEDGMENT and not acknowledged gives AwaitingClaim even when
     * actualClaimState says Claimed. Any other state or reward returns actualClaimState, which may
     * be null.
     */
    val claimState
        get() = when {
            // Completed acknowledgement-only achievements count as claimed once acknowledged
            accessState == AccessState.Completed &&
                rewardType == CortexCurrency.ACKNOWLEDGMENT -> {
                if (isAcknowledged) {
                    ClaimState.Claimed
                } else {
                    ClaimState.AwaitingClaim
                }
            }
            else -> actualClaimState
        }
}
