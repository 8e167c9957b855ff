/*
 * Writes the variables of CreateRewardMutation as named JSON fields. Reading them back is not
 * supported, so fromJson throws IllegalStateException on any call.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.CreateRewardMutation
import com.daltanor.cortex.models.graphql.type.adapter.CortexRewardOriginType_ResponseAdapter

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object CreateRewardMutation_VariablesAdapter : Adapter<CreateRewardMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateRewardMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CreateRewardMutation,
  ) {
    writer.name("origin")
    // origin goes through the nullable string adapter, so a null origin is written as an explicit
    // JSON null rather than being left out.
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.origin)
    writer.name("originType")
    // originType uses the enum's adapter directly with no nullable() wrapper, so a value is
    // expected here.
    CortexRewardOriginType_ResponseAdapter.toJson(writer, customScalarAdapters, value.originType)
  }
}
