package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementTitleQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementTitleQuery_VariablesAdapter : Adapter<AchievementTitleQuery> {
    /**
     * This adapter only serializes variables; reading one back always throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Sends filter as the sole variable. Adding a variable to the query needs a matching write
     * here.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery) {
    writer.C("filter")
        Adapters.b(Adapters.d(ActiveAchievementTargetFilterInput_InputAdapter)).toJson(writer, customScalarAdapters, value.filter)
    }
}
