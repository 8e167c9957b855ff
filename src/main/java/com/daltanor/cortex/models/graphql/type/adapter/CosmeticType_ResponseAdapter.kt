/*
 * Converts CosmeticType between a JSON string token and the enum, using safeValueOf to read and
 * rawValue to write.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CosmeticType

/**
 * Adapter for the Apollo `CosmeticType` enum.
 */
public object CosmeticType_ResponseAdapter : Adapter<CosmeticType> {
  /**
   * A null from nextString fails at the !! before the lookup.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CosmeticType = CosmeticType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CosmeticType,
  ) {
    writer.value(value.rawValue)
  }
}
