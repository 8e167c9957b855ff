/*
 * Converts the P2PLogType enum to and from a bare JSON string. It is used by
 * P2PLogInput_InputAdapter for its type field, and the !! on reading throws if the reader yields
 * null.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.P2PLogType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object P2PLogType_ResponseAdapter : Adapter<P2PLogType> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): P2PLogType = P2PLogType.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: P2PLogType) {
    writer.value(value.rawValue)
  }
}
