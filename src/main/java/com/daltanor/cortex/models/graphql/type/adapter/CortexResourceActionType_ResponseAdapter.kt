/*
 * Reads CortexResourceActionType from a JSON string via safeValueOf and writes it back as its
 * rawValue string, one scalar per call.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexResourceActionType

/**
 * Adapter for the Apollo `CortexResourceActionType` enum.
 */
public object CortexResourceActionType_ResponseAdapter :
    Adapter<CortexResourceActionType> {
  /**
   * The non-null assertion makes a null string result throw at this point.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexResourceActionType = CortexResourceActionType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexResourceActionType,
  ) {
    // Writes exactly one string value, so the caller must already have placed the writer after a
    // name or inside an array.
    writer.value(value.rawValue)
  }
}
