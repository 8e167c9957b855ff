/*
 * Serializes a DtLogInput as the fields of a GraphQL input object. It writes only name/value
 * pairs, so the caller must already have opened the enclosing JSON object. dtCampaignId,
 * packageName and step are written on every call, with step delegated to the DtStep enum adapter,
 * while meta is written only when set.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DtLogInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present

object DtLogInput_InputAdapter : Adapter<DtLogInput> {
  /**
   * Input types are only ever sent, never read back, so reading one is rejected with an exception.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DtLogInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DtLogInput) {
    writer.name("dtCampaignId")
    StringAdapter.toJson(writer, customScalarAdapters, value.dtCampaignId)
    writer.name("packageName")
    StringAdapter.toJson(writer, customScalarAdapters, value.packageName)
    writer.name("step")
    DtStep_ResponseAdapter.toJson(writer, customScalarAdapters, value.step)
    // An absent meta leaves the key out entirely, while Optional.Present(null) writes "meta":
    // null, so the server can tell unset from explicitly null.
    if (value.meta is Optional.Present) {
      writer.name("meta")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.meta)
    }
  }
}
