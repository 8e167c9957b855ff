/*
 * Serializes the one variable of LootCycleRepairClaimMutation, the uuid string, as a name and
 * value pair. Reading variables back always throws IllegalStateException.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.LootCycleRepairClaimMutation

object LootCycleRepairClaimMutation_VariablesAdapter : Adapter<LootCycleRepairClaimMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LootCycleRepairClaimMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LootCycleRepairClaimMutation) {
        writer.name("uuid")
        // uuid goes through the non-null StringAdapter with no nullable() wrapper, so the value
        // must be a non-null String.
        StringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    }
}
