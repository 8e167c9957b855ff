package com.daltanor.cortex.models.api.reward

import com.daltanor.cortex.models.graphql.type.CortexRewardState

/**
 * The state of a failed reward as the app keeps it. The schema's CortexRewardState names no
 * values in this client, so every state the server sends maps to UNKNOWN.
 */
enum class RewardState {
    UNKNOWN;

    companion object {
        /** The value with the same name as [state]'s raw value, else UNKNOWN. */
        fun find(state: CortexRewardState?): RewardState =
            values().firstOrNull { it.name == state?.rawValue } ?: UNKNOWN
    }
}
