/*
 * Writes CosmeticsQuery's single variable, filter, into the request JSON by delegating to
 * CosmeticFilterInput_InputAdapter; reading variables back throws IllegalStateException.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.CosmeticsQuery
import com.daltanor.cortex.models.graphql.type.adapter.CosmeticFilterInput_InputAdapter

object CosmeticsQuery_VariablesAdapter : Adapter<CosmeticsQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CosmeticsQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CosmeticsQuery,
  ) {
    writer.name("filter")
    // obj(false) writes the input object without buffering, and nullable() lets a null filter be
    // sent as JSON null instead of being left out.
    CosmeticFilterInput_InputAdapter.obj(false).nullable().toJson(writer, customScalarAdapters,
        value.filter)
  }
}
