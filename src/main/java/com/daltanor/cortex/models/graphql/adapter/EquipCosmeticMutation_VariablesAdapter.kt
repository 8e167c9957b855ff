/*
 * Writes the cosmetic-equipping mutation's single uuid variable as a JSON name/value pair. Reading
 * variables back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.EquipCosmeticMutation

object EquipCosmeticMutation_VariablesAdapter : Adapter<EquipCosmeticMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EquipCosmeticMutation {
        // Variables only go out to the server; calling fromJson always throws an
        // IllegalStateException.
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EquipCosmeticMutation) {
        writer.name("uuid")
        // StringAdapter accepts only a non-null String, so uuid is always written as a string
        // value.
        StringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    }
}
