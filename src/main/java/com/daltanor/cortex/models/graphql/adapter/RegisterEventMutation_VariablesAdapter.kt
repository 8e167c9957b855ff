/*
 * Writes the name and meta variables of RegisterEventMutation as JSON fields. fromJson always
 * throws IllegalStateException, so the variables cannot be read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterEventMutation_VariablesAdapter : Adapter<RegisterEventMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterEventMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RegisterEventMutation
    ) {
        writer.name("name")
        // name is non-null and is written with the non-nullable StringAdapter.
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("meta")
        // NullableAnyAdapter writes meta as whatever JSON value it holds, such as a map, list or
        // scalar, or as null.
        NullableAnyAdapter.toJson(writer, customScalarAdapters, value.meta)
    }
}
