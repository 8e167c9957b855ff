/*
 * Serializes the ClaimRewardMutation variables uuid and adPackageName into the request JSON;
 * parsing them back is refused.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.ClaimRewardMutation

object ClaimRewardMutation_VariablesAdapter : Adapter<ClaimRewardMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ClaimRewardMutation {
    // Input-only adapter: any read attempt raises IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ClaimRewardMutation,
  ) {
    // uuid is written with the non-null StringAdapter; adPackageName may be null and is then
    // written as JSON null, not dropped.
    writer.name("uuid")
    StringAdapter.toJson(writer, customScalarAdapters, value.uuid)
    writer.name("adPackageName")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.adPackageName)
  }
}
