/*
 * Handles CortexRewardState as a JSON string scalar. Reading passes the token text to safeValueOf,
 * and writing emits rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardState

/**
 * Adapter for the Apollo `CortexRewardState` enum.
 */
public object CortexRewardState_ResponseAdapter : Adapter<CortexRewardState> {
  /**
   * A null string result stops at the !! with a NullPointerException.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexRewardState = CortexRewardState.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexRewardState,
  ) {
    writer.value(value.rawValue)
  }
}
