/*
 * Writes the single "id" variable of AcknowledgeAchievementMutation as a JSON string. Reading
 * variables back is rejected with IllegalStateException.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AcknowledgeAchievementMutation_VariablesAdapter : Adapter<AcknowledgeAchievementMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation) {
    writer.name("id")
        // StringAdapter takes a non-null String, so "id" always carries a string value. Unlike the
        // filter variables, it has no nullable() wrapper.
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
    }
}
