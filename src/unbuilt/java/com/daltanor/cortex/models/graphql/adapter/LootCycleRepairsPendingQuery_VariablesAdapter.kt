package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.LootCycleRepairsPendingQuery
import y.a_2
import y.b_2
import y.u_2

object LootCycleRepairsPendingQuery_VariablesAdapter : a_2<LootCycleRepairsPendingQuery> {
  override fun fromJson(reader: f_2, customScalarAdapters: u_2): LootCycleRepairsPendingQuery {
    // Write-only adapter: fromJson always throws, so it must never be used to read a response.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: g_2, customScalarAdapters: u_2, value: LootCycleRepairsPendingQuery) {
    writer.C("lootCycleUuid")
    b_2.a.toJson(writer, customScalarAdapters, value.lootCycleUuid)
  }
}
