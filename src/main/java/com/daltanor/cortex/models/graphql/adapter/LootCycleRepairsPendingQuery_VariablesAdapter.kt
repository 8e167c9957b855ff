/*
 * Serializes the variables of a LootCycleRepairsPendingQuery into JSON. toJson writes a single
 * lootCycleUuid field, while fromJson always throws, so this adapter can only send variables and
 * never read them back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.LootCycleRepairsPendingQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object LootCycleRepairsPendingQuery_VariablesAdapter : Adapter<LootCycleRepairsPendingQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairsPendingQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairsPendingQuery) {
    // The caller must already have a JSON object open. StringAdapter writes the value as a
    // non-null string.
    writer.name("lootCycleUuid")
    StringAdapter.toJson(writer, customScalarAdapters, value.lootCycleUuid)
  }
}
