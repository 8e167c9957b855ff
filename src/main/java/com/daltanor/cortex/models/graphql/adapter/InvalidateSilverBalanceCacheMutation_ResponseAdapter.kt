/*
 * Reads and writes the response of InvalidateSilverBalanceCacheMutation. Data takes the
 * silverBalanceCacheInvalidate object and hands it to SilverBalanceCacheInvalidate, whose only
 * field is a success flag. Every fromJson loop keeps the value for the field whose index matches
 * RESPONSE_NAMES and leaves the loop on any other index, so missing fields stay null. toJson
 * writes the fields back under the same names.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.InvalidateSilverBalanceCacheMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object InvalidateSilverBalanceCacheMutation_ResponseAdapter {
  // region InvalidateSilverBalanceCacheMutation

  object Data : Adapter<InvalidateSilverBalanceCacheMutation.Data> {

    val RESPONSE_NAMES: List<String> = listOf("silverBalanceCacheInvalidate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvalidateSilverBalanceCacheMutation.Data {
      var _silverBalanceCacheInvalidate: InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // A null result object yields a null silverBalanceCacheInvalidate; otherwise obj()
          // enters the nested object before SilverBalanceCacheInvalidate reads it.
          0 -> _silverBalanceCacheInvalidate = SilverBalanceCacheInvalidate.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return InvalidateSilverBalanceCacheMutation.Data(
        silverBalanceCacheInvalidate = _silverBalanceCacheInvalidate
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvalidateSilverBalanceCacheMutation.Data) {
      writer.name("silverBalanceCacheInvalidate")
      SilverBalanceCacheInvalidate.obj().nullable().toJson(writer, customScalarAdapters, value.silverBalanceCacheInvalidate)
    }
  }

  object SilverBalanceCacheInvalidate : Adapter<InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate> {

    /**
     * Names are matched by position, so index 0 is success, which the when below relies on.
     */
    val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate {
      var _success: Boolean? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // success is a nullable Boolean, so the model has three states: true, false, or null
          // when the field is null or absent from the response.
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate(
        success = _success
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InvalidateSilverBalanceCacheMutation.SilverBalanceCacheInvalidate) {
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
