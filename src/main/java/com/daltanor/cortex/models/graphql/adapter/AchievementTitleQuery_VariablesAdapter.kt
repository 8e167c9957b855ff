/*
 * Writes the variables of AchievementTitleQuery, which consist of one optional "filter" object
 * encoded by ActiveAchievementTargetFilterInput_InputAdapter. Reading them back is not supported.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementTitleQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementTitleQuery_VariablesAdapter : Adapter<AchievementTitleQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery {
        // Parsing variables is refused: every call throws IllegalStateException without touching
        // the reader.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery) {
    // The key is always written first. A null filter is then written as JSON null by the
    // nullable() wrapper.
    writer.name("filter")
        ActiveAchievementTargetFilterInput_InputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.filter)
    }
}
