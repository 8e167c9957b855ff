/*
 * Serializes the variables of CareerLitesQuery as one ids key holding a nullable list of nullable
 * strings. fromJson always throws, so this adapter works only in the writing direction.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareerLitesQuery_VariablesAdapter : Adapter<CareerLitesQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareerLitesQuery {
    // Any attempt to read these variables from JSON ends here with IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareerLitesQuery) {
    writer.name("ids")
    // A null value.ids is written as JSON null, not omitted.
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.ids)
  }
}
