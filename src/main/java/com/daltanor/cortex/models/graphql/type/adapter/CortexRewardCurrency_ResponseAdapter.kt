/*
 * Moves CortexRewardCurrency between JSON and Kotlin as a string. fromJson looks up the text with
 * safeValueOf, and toJson writes rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency

/**
 * Adapter for the Apollo `CortexRewardCurrency` enum.
 */
public object CortexRewardCurrency_ResponseAdapter : Adapter<CortexRewardCurrency> {
  /**
   * The !! fails fast with a NullPointerException when the reader yields null.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexRewardCurrency = CortexRewardCurrency.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexRewardCurrency,
  ) {
    // Writes one string scalar at the writer's current position.
    writer.value(value.rawValue)
  }
}
