/*
 * Decodes a JSON string into CortexFeedCategory with safeValueOf and encodes the enum back by
 * writing its rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.CortexFeedCategory

/**
 * Adapter for the Apollo `CortexFeedCategory` enum.
 */
public object CortexFeedCategory_ResponseAdapter : Adapter<CortexFeedCategory> {
  /**
   * If nextString yields null, the !! throws a NullPointerException here.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CortexFeedCategory = CortexFeedCategory.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CortexFeedCategory,
  ) {
    // Only the rawValue string is written, with no surrounding object or array.
    writer.value(value.rawValue)
  }
}
