/*
 * Writes the variables of CreateShareMutation, which consist of one input object built by
 * ShareInput_InputAdapter. fromJson throws IllegalStateException on any call, so this adapter only
 * serializes.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.CreateShareMutation
import com.daltanor.cortex.models.graphql.type.adapter.ShareInput_InputAdapter

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object CreateShareMutation_VariablesAdapter : Adapter<CreateShareMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateShareMutation = throw IllegalStateException("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CreateShareMutation,
  ) {
    writer.name("input")
    // obj() wraps the input adapter so the input's fields are enclosed in their own JSON object
    // under the input key.
    ShareInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}
