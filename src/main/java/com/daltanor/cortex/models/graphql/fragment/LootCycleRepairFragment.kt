/*
 * Carries a loot cycle repair record from a GraphQL response, and each of its thirteen properties
 * is nullable.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.LootCycleRepairCurrency
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState
import java.util.Date

/**
 * meta is untyped, so it holds whatever JSON value the response gave.
 */
data class LootCycleRepairFragment(
        // `Date Time`
  val createdAt: Date?,
        val currency: LootCycleRepairCurrency?,
        val cycleNumber: Int?,
        val daysRepaired: Int?,
        val deviceId: String?,
        val id: String?,
        val lootCycleUuid: String?,
  val meta: Any?,
        val price: Int?,
        val state: LootCycleRepairState?,
        // `Date Time`
  val updatedAt: Date?,
        val userRazerId: String?,
  val uuid: String?
)
