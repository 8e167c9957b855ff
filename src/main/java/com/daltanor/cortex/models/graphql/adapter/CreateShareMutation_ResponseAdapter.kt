/*
 * Converts the create-share mutation response into CreateShareMutation.Data and back. Data reads
 * the createShare field as a nullable object and passes its contents to CreateShare, which reads
 * only shareUrl. Writing mirrors this, with Data writing the field name and CreateShare the URL
 * inside it.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

import com.daltanor.cortex.models.graphql.CreateShareMutation

@Suppress("DEPRECATION", "DeprecatedCallableAddReplaceWith", "UNUSED_PARAMETER")
object CreateShareMutation_ResponseAdapter {
  object Data : Adapter<CreateShareMutation.Data> {
    val RESPONSE_NAMES = listOf<String>("createShare")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateShareMutation.Data {
      var _createShare: CreateShareMutation.CreateShare? = null
      // The loop ends once selectName reports no further field from RESPONSE_NAMES; keys are
      // matched by name, so their order in the JSON does not matter.
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() without the buffered flag is enough here, as CreateShare reads the object in one
          // pass and never rewinds.
          0 -> _createShare = CreateShare.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return CreateShareMutation.Data(createShare = _createShare)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateShareMutation.Data,
    ) {
      writer.name("createShare")
      CreateShare.obj().nullable().toJson(writer, customScalarAdapters, value.createShare)
    }
  }

  object CreateShare : Adapter<CreateShareMutation.CreateShare> {
    val RESPONSE_NAMES = listOf<String>("shareUrl")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CreateShareMutation.CreateShare {
      var shareUrl: String? = null
      loop@ while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // A JSON null and a missing shareUrl both leave shareUrl null in the result, and a
          // repeated key keeps the last value read.
          0 -> shareUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return CreateShareMutation.CreateShare(shareUrl = shareUrl)
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: CreateShareMutation.CreateShare,
    ) {
      writer.name("shareUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.shareUrl)
    }
  }
}
