/*
 * Writes the single limit variable of DailyLootQuery as a named JSON field. fromJson throws
 * IllegalStateException on any call, so this adapter is used only to send variables.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DailyLootQuery

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object DailyLootQuery_VariablesAdapter : Adapter<DailyLootQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DailyLootQuery = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DailyLootQuery,
  ) {
    writer.name("limit")
    // A null limit is still written, as an explicit JSON null under the limit key.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.limit)
  }
}
