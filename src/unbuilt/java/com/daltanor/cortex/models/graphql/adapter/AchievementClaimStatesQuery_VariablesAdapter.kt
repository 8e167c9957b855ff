package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementClaimStatesQuery_VariablesAdapter : Adapter<AchievementClaimStatesQuery> {
    /**
     * Variables are only serialized, never parsed, so reading always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementClaimStatesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Writes the single key filter, followed by value.filter through the filter input adapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementClaimStatesQuery) {
    writer.C("filter")
        Adapters.b(Adapters.d(ActiveAchievementTargetFilterInput_InputAdapter)).toJson(writer, customScalarAdapters, value.filter)
    }
}
