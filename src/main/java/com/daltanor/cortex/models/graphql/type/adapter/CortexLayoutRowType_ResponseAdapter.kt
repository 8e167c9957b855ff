/*
 * Carries CortexLayoutRowType across the JSON boundary as a single string scalar. It is parsed
 * through safeValueOf and written from rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexLayoutRowType

/**
 * Adapter for the Apollo `CortexLayoutRowType` enum.
 */
public object CortexLayoutRowType_ResponseAdapter : Adapter<CortexLayoutRowType> {
  /**
   * nextString returns a nullable String, and the !! turns a null result into a
   * NullPointerException instead of passing it on.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexLayoutRowType = CortexLayoutRowType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexLayoutRowType,
  ) {
    writer.value(value.rawValue)
  }
}
