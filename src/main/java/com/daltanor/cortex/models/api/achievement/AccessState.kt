/*
 * Client-side access states for achievements, with a mapping from the GraphQL AchievementState
 * that returns null for a null or unmapped value.
 */
package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.graphql.type.AchievementState

enum class AccessState {
    Expired,
    Locked,
    Available,
    Completed;

    companion object {

        fun valueOf(achievementState: AchievementState?): AccessState? {
            if (achievementState == null) return null

            // Expired is never produced here; any GraphQL value not listed maps to null.
            return when (achievementState) {
                AchievementState.AVAILABLE -> Available
                AchievementState.LOCKED -> Locked
                AchievementState.COMPLETED -> Completed
                else -> null
            }
        }
    }
}
