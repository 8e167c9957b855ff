/*
 * Serializes the variables of AchievementClaimStatesQuery: its single "filter" value goes out
 * through the ActiveAchievementTargetFilterInput input adapter. Reading variables back is refused
 * with an exception.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementClaimStatesQuery_VariablesAdapter : Adapter<AchievementClaimStatesQuery> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementClaimStatesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementClaimStatesQuery) {
    // The "filter" name is written even when value.filter is null. In that case the nullable()
    // wrapper writes a JSON null rather than leaving out the key.
    writer.name("filter")
        ActiveAchievementTargetFilterInput_InputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.filter)
    }
}
