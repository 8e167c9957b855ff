/*
 * Reads DataType from a JSON string through safeValueOf and writes it back as its rawValue string.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.DataType

/**
 * Adapter for the Apollo `DataType` enum.
 */
public object DataType_ResponseAdapter : Adapter<DataType> {
  /**
   * The !! makes a null string result throw a NullPointerException.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DataType = DataType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: DataType,
  ) {
    writer.value(value.rawValue)
  }
}
