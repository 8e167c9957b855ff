package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AcknowledgeAchievementMutation_VariablesAdapter : Adapter<AcknowledgeAchievementMutation> {
    /**
     * Mutation variables are only written; reading always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Sends the single variable id. The key written must match the variable name the mutation
     * declares.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation) {
    writer.C("id")
        Adapters.a.toJson(writer, customScalarAdapters, value.id)
    }
}
