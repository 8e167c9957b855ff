/*
 * Mirrors the GraphQL repair state. find maps each of the five known server states to its
 * same-named constant and sends null or any other value to Unknown, so find always returns a
 * constant.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.LootCycleRepairState

enum class LootCycleSaveStreakState {
    New,
    Pending,
    Claimed,
    Failed,
    Expired,
    Unknown
    ;

    companion object {
        fun find(state: LootCycleRepairState?) = when (state) {
            LootCycleRepairState.NEW -> New
            LootCycleRepairState.PENDING -> Pending
            LootCycleRepairState.CLAIMED -> Claimed
            LootCycleRepairState.FAILED -> Failed
            LootCycleRepairState.EXPIRED -> Expired
            else -> Unknown
        }
    }
}
