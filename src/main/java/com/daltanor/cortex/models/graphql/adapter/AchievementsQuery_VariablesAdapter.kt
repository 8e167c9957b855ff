/*
 * Writes the only variable of AchievementsQuery, the optional "filter" input object, through
 * ActiveAchievementTargetFilterInput_InputAdapter. fromJson throws instead of reading variables.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementsQuery_VariablesAdapter : Adapter<AchievementsQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementsQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery) {
    // Only the name/value pair is written here, so the caller must already have opened the
    // variables object. A null filter still produces the key, with a JSON null value.
    writer.name("filter")
        ActiveAchievementTargetFilterInput_InputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.filter)
    }
}
