/*
 * Writes the single token variable of RegisterFirebaseTokenMutation; fromJson always throws
 * IllegalStateException, so the variable cannot be read back.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterFirebaseTokenMutation_VariablesAdapter : Adapter<RegisterFirebaseTokenMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterFirebaseTokenMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RegisterFirebaseTokenMutation
    ) {
        // token is written with the non-nullable StringAdapter, and the caller must have opened
        // the enclosing object.
        writer.name("token")
        StringAdapter.toJson(writer, customScalarAdapters, value.token)
    }
}
