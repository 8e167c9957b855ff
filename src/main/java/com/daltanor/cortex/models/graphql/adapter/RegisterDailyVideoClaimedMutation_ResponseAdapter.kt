/*
 * Reads and writes the response of RegisterDailyVideoClaimedMutation. Data.fromJson matches the
 * registerDailyVideoClaimed key and passes its nested object to RegisterDailyVideoClaimed, which
 * reads only the success flag. Each toJson writes the same structure out again. Absent and null
 * values both end up as null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterDailyVideoClaimedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterDailyVideoClaimedMutation_ResponseAdapter {

  public object Data : Adapter<RegisterDailyVideoClaimedMutation.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("registerDailyVideoClaimed")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterDailyVideoClaimedMutation.Data {
      // This starts as null, so a response without registerDailyVideoClaimed still yields a Data
      // with that field null.
      var _registerDailyVideoClaimed:
          RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // nullable() returns null for JSON null without calling the inner adapter. Otherwise
          // obj() enters the object and RegisterDailyVideoClaimed.fromJson reads its fields.
          0 -> _registerDailyVideoClaimed =
              RegisterDailyVideoClaimed.obj().nullable().fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoClaimedMutation.Data(
        registerDailyVideoClaimed = _registerDailyVideoClaimed
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterDailyVideoClaimedMutation.Data,
    ) {
      writer.name("registerDailyVideoClaimed")
      RegisterDailyVideoClaimed.obj().nullable().toJson(writer, customScalarAdapters, value.registerDailyVideoClaimed)
    }
  }

  public object RegisterDailyVideoClaimed :
      Adapter<RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed {
      var _success: Boolean? = null
      // For example, {"success":true} gives a RegisterDailyVideoClaimed with success true, and
      // {"success":null} gives null.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed(
        success = _success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed,
    ) {
      // The key is written even when success is null, so the output contains "success": null
      // instead of leaving the key out.
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
