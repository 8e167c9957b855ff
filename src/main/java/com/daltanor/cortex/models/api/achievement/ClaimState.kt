/*
 * Maps the GraphQL claim state onto the two app claim states.
 */
package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.graphql.type.AchievementClaimState

enum class ClaimState {
    AwaitingClaim,
    Claimed;

    companion object {
        @JvmStatic
        fun valueOf(state: AchievementClaimState?): ClaimState? {
            // Any other value, including null, gives null, which a Career stores as having no
            // claim state.
            return when (state) {
                AchievementClaimState.AWAITING_CLAIM ->
                    AwaitingClaim
                AchievementClaimState.CLAIMED ->
                    Claimed
                else -> null
            }
        }
    }
}
