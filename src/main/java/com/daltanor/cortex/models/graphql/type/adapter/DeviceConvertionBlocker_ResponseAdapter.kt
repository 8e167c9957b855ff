/*
 * Converts the DeviceConvertionBlocker enum to and from a bare JSON string. Reading passes the
 * string to safeValueOf, and writing emits rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DeviceConvertionBlocker
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object DeviceConvertionBlocker_ResponseAdapter : Adapter<DeviceConvertionBlocker> {
  /**
   * The !! makes reading fail with an exception when the reader yields null instead of a string.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DeviceConvertionBlocker = DeviceConvertionBlocker.safeValueOf(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeviceConvertionBlocker) {
    writer.value(value.rawValue)
  }
}
