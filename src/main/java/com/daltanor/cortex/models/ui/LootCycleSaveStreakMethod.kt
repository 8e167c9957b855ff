/*
 * Maps the GraphQL repair currency to a save method: FREE gives WatchAd, SILVER gives PaySilver,
 * and null or any other value gives Unknown.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency

enum class LootCycleSaveStreakMethod {
    WatchAd,
    PaySilver,
    Unknown
    ;

    companion object {
        fun find(currency: LootCycleRepairCurrency?) = when (currency) {
            LootCycleRepairCurrency.FREE -> WatchAd
            LootCycleRepairCurrency.SILVER -> PaySilver
            else -> Unknown
        }
    }
}
