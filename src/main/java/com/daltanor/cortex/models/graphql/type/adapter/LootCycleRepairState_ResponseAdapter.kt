/*
 * Turns LootCycleRepairState values into their rawValue JSON strings and back through safeValueOf.
 * A null from the reader makes the !! throw before any lookup happens.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.LootCycleRepairState
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object LootCycleRepairState_ResponseAdapter : Adapter<LootCycleRepairState> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairState = LootCycleRepairState.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairState) {
    writer.value(value.rawValue)
  }
}
