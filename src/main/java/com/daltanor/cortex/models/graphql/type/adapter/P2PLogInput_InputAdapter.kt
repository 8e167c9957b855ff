/*
 * Writes a P2PLogInput as input-object fields. campaignId, packageName, step and type are emitted
 * on every call, and meta and partnerKey only when present. step and type are delegated to the
 * P2PStep and P2PLogType enum adapters, which write each value's rawValue string. Opening and
 * closing the enclosing object is left to the caller, and reading throws.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.P2PLogInput
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.present

object P2PLogInput_InputAdapter : Adapter<P2PLogInput> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): P2PLogInput = throw IllegalStateException("Input type used in output position")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: P2PLogInput) {
    writer.name("campaignId")
    StringAdapter.toJson(writer, customScalarAdapters, value.campaignId)
    writer.name("packageName")
    StringAdapter.toJson(writer, customScalarAdapters, value.packageName)
    writer.name("step")
    P2PStep_ResponseAdapter.toJson(writer, customScalarAdapters, value.step)
    writer.name("type")
    P2PLogType_ResponseAdapter.toJson(writer, customScalarAdapters, value.type)
    // Each optional key is skipped when Absent. Optional.Present(null) still writes the key with a
    // JSON null, and meta may carry any JSON-compatible value through NullableAnyAdapter.
    if (value.meta is Optional.Present) {
      writer.name("meta")
      NullableAnyAdapter.present().toJson(writer, customScalarAdapters, value.meta)
    }
    if (value.partnerKey is Optional.Present) {
      writer.name("partnerKey")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.partnerKey)
    }
  }
}
