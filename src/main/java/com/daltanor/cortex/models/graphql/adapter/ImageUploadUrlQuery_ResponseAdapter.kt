/*
 * Converts the ImageUploadUrlQuery response between JSON and its model. Data reads the
 * getUploadUrl object through GetUploadUrl, which holds a single url string. Both fromJson methods
 * loop over the reader's listed field names and keep the value whose index matches. They return
 * once the reader gives any other index, leaving absent fields null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.ImageUploadUrlQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object ImageUploadUrlQuery_ResponseAdapter {
  // region ImageUploadUrlQuery

  object Data : Adapter<ImageUploadUrlQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("getUploadUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ImageUploadUrlQuery.Data {
      var _getUploadUrl: ImageUploadUrlQuery.GetUploadUrl? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // nullable() lets the whole getUploadUrl object be null, in which case no url is read
          // and Data.getUploadUrl is null.
          0 -> _getUploadUrl = GetUploadUrl.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return ImageUploadUrlQuery.Data(
        getUploadUrl = _getUploadUrl
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ImageUploadUrlQuery.Data) {
      writer.name("getUploadUrl")
      GetUploadUrl.obj().nullable().toJson(writer, customScalarAdapters, value.getUploadUrl)
    }
  }

  object GetUploadUrl : Adapter<ImageUploadUrlQuery.GetUploadUrl> {

    val RESPONSE_NAMES: List<String> = listOf("url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ImageUploadUrlQuery.GetUploadUrl {
      var _url: String? = null
      while (true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // The url can be null even when getUploadUrl is present, so callers have to check both
          // levels.
          0 -> _url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return ImageUploadUrlQuery.GetUploadUrl(
        url = _url
      )
    }
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ImageUploadUrlQuery.GetUploadUrl) {
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }
}
