/*
 * Serializes the variables of CareersQuery. toJson writes a single filter key whose value goes
 * through ActiveAchievementTargetFilterInput_InputAdapter as a nested object, or JSON null when
 * filter is null. fromJson always throws, since these variables are only written.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareersQuery_VariablesAdapter : Adapter<CareersQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareersQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareersQuery) {
    writer.name("filter")
    // obj() opens and closes the JSON object around the fields the input adapter writes, and
    // nullable() handles a null filter.
    ActiveAchievementTargetFilterInput_InputAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.filter)
  }
}
