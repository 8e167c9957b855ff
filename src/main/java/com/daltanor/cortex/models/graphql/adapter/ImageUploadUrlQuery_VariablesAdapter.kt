/*
 * Serializes the single fileName variable of ImageUploadUrlQuery into the variables object;
 * deserializing is unsupported and fromJson always throws.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

object ImageUploadUrlQuery_VariablesAdapter : Adapter<ImageUploadUrlQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ImageUploadUrlQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ImageUploadUrlQuery) {
    writer.name("fileName")
    // StringAdapter is the non-null adapter, matching the non-null fileName the query carries; the
    // caller opens and closes the surrounding object.
    StringAdapter.toJson(writer, customScalarAdapters, value.fileName)
  }
}
