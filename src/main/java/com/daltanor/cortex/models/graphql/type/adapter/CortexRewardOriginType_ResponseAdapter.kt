/*
 * Turns a JSON string into CortexRewardOriginType through safeValueOf and writes the enum out
 * again as its rawValue string.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType

/**
 * Adapter for the Apollo `CortexRewardOriginType` enum.
 */
public object CortexRewardOriginType_ResponseAdapter : Adapter<CortexRewardOriginType>
    {
  /**
   * The string is forced non-null with !!, so a null result throws a NullPointerException before
   * the lookup.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexRewardOriginType = CortexRewardOriginType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexRewardOriginType,
  ) {
    // Writes a single string token and nothing else.
    writer.value(value.rawValue)
  }
}
