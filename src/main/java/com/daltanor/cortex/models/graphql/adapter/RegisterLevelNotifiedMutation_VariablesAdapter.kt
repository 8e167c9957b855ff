/*
 * Writes this mutation's single Int variable, level, as one JSON name/value pair; reading the
 * variables back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterLevelNotifiedMutation_VariablesAdapter : Adapter<RegisterLevelNotifiedMutation> {
    /**
     * Variables are only sent, never parsed, so this path always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterLevelNotifiedMutation = throw IllegalStateException("Input type used in output position")
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterLevelNotifiedMutation) {
        // Writes only the pair, so the caller opens and closes the enclosing object. IntAdapter
        // takes a non-null Int.
        writer.name("level")
        IntAdapter.toJson(writer, customScalarAdapters, value.level)
    }
}
