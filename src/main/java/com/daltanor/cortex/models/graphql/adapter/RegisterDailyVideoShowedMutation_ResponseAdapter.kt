/*
 * Reads and writes the response of RegisterDailyVideoShowedMutation, whose top-level key is
 * registerVideoShowing. Data handles that key and passes its nested object to
 * RegisterVideoShowing, which carries a single nullable success flag. Each toJson mirrors its
 * fromJson, and a missing or null value on either level becomes null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterDailyVideoShowedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterDailyVideoShowedMutation_ResponseAdapter {

  public object Data : Adapter<RegisterDailyVideoShowedMutation.Data> {
    /**
     * This must equal the response key exactly, because selectName compares against this list to
     * produce case 0.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerVideoShowing")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterDailyVideoShowedMutation.Data {
      var _registerVideoShowing:
          RegisterDailyVideoShowedMutation.RegisterVideoShowing? = null
      // The loop continues only while selectName returns 0. Once it returns any other value, the
      // parsed value goes into Data, or null if the key was never seen.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _registerVideoShowing =
              RegisterVideoShowing.obj().nullable().fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoShowedMutation.Data(
        registerVideoShowing = _registerVideoShowing
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterDailyVideoShowedMutation.Data,
    ) {
      writer.name("registerVideoShowing")
      // This uses the same obj().nullable() chain as fromJson, so the written JSON has the shape
      // that fromJson reads.
      RegisterVideoShowing.obj().nullable().toJson(writer, customScalarAdapters, value.registerVideoShowing)
    }
  }

  public object RegisterVideoShowing :
      Adapter<RegisterDailyVideoShowedMutation.RegisterVideoShowing> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterDailyVideoShowedMutation.RegisterVideoShowing {
      // This stays null until a success key is read. {"success":true} leaves true here, and
      // {"success":null} leaves null.
      var _success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoShowedMutation.RegisterVideoShowing(
        success = _success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterDailyVideoShowedMutation.RegisterVideoShowing,
    ) {
      writer.name("success")
      // When success is null, null is written explicitly rather than the key being omitted.
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
