/*
 * Translates AppProvider to and from JSON. Incoming string tokens go through safeValueOf, and
 * outgoing values are written as their rawValue string.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.AppProvider

/**
 * Adapter for the Apollo `AppProvider` enum.
 */
public object AppProvider_ResponseAdapter : Adapter<AppProvider> {
  /**
   * The !! rejects a null string with a NullPointerException before any lookup takes place.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AppProvider = AppProvider.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AppProvider,
  ) {
    writer.value(value.rawValue)
  }
}
