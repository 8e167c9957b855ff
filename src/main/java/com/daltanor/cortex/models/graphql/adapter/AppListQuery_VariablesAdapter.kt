/*
 * Serializes the variables of AppListQuery. toJson writes a single ids key holding a list of
 * nullable strings, or JSON null when the list itself is null. fromJson always throws, because
 * this adapter only writes variables.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AppListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object AppListQuery_VariablesAdapter : Adapter<AppListQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppListQuery {
    // Any attempt to read these variables from JSON fails here.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppListQuery) {
    writer.name("ids")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ids)
  }
}
