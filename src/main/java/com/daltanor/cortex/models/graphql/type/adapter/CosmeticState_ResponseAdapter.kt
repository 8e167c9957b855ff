/*
 * Serializes CosmeticState as a JSON string. fromJson maps the token through safeValueOf, and
 * toJson writes rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CosmeticState

/**
 * Adapter for the Apollo `CosmeticState` enum.
 */
public object CosmeticState_ResponseAdapter : Adapter<CosmeticState> {
  /**
   * The !! turns a null string result into a NullPointerException.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CosmeticState = CosmeticState.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CosmeticState,
  ) {
    writer.value(value.rawValue)
  }
}
