package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementsQuery_VariablesAdapter : Adapter<AchievementsQuery> {
    /**
     * Variables are written, never read back, so parsing always throws IllegalStateException.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Same filter serialization as the other achievement target queries; filter is the only
     * variable sent.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery) {
    writer.C("filter")
        Adapters.b(Adapters.d(ActiveAchievementTargetFilterInput_InputAdapter)).toJson(writer, customScalarAdapters, value.filter)
    }
}
