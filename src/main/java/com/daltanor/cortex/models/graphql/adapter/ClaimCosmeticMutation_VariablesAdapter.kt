/*
 * Turns a ClaimCosmeticMutation into the JSON object of request variables, writing one name/value
 * pair per variable in a fixed order.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.ClaimCosmeticMutation

object ClaimCosmeticMutation_VariablesAdapter : Adapter<ClaimCosmeticMutation> {
  /**
   * Variables are only ever written into a request and never parsed, so reading this adapter fails
   * at once with IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ClaimCosmeticMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ClaimCosmeticMutation,
  ) {
    // uuid goes through the non-null StringAdapter, while redeemCode and isVideoWatched use
    // nullable adapters, so a null in either is written as JSON null rather than left out.
    writer.name("uuid")
    StringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    writer.name("redeemCode")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.redeemCode)
    writer.name("isVideoWatched")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isVideoWatched)
  }
}
