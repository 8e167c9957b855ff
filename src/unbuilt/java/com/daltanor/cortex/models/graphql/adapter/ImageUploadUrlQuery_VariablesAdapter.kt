package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

object ImageUploadUrlQuery_VariablesAdapter : Adapter<ImageUploadUrlQuery> {
  /**
   * Variables are write-only, so decoding them always throws.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ImageUploadUrlQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ImageUploadUrlQuery) {
    // fileName goes through the non-null StringAdapter, so it is always written as a string.
    writer.name("fileName")
    Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.fileName)
  }
}
