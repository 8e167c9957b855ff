/*
 * Reads and writes the response of RegisterCompletedAchievementMutation, whose top-level key is
 * registerAchievementNotified. Data parses that key and passes its object to
 * RegisterAchievementNotified, which reads a single nullable success flag. toJson writes the same
 * shape back. Every value on this path may be null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterCompletedAchievementMutation_ResponseAdapter {

  public object Data : Adapter<RegisterCompletedAchievementMutation.Data> {
    /**
     * This holds the JSON key that selectName matches. Index 0 here corresponds to case 0 in
     * fromJson, so the order of this list and the when branches must agree.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerAchievementNotified")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterCompletedAchievementMutation.Data {
      var _registerAchievementNotified:
          RegisterCompletedAchievementMutation.RegisterAchievementNotified? = null
      // Reading stops as soon as selectName returns anything other than 0. The collected value,
      // which may still be null, then builds the Data.
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _registerAchievementNotified =
              RegisterAchievementNotified.obj().nullable().fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCompletedAchievementMutation.Data(
        registerAchievementNotified = _registerAchievementNotified
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterCompletedAchievementMutation.Data,
    ) {
      writer.name("registerAchievementNotified")
      // obj() opens and closes the nested object around RegisterAchievementNotified.toJson, and a
      // null value is written as JSON null.
      RegisterAchievementNotified.obj().nullable().toJson(writer, customScalarAdapters, value.registerAchievementNotified)
    }
  }

  public object RegisterAchievementNotified :
      Adapter<RegisterCompletedAchievementMutation.RegisterAchievementNotified> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterCompletedAchievementMutation.RegisterAchievementNotified {
      var _success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // This accepts true, false or null. For {"success":false} the result holds false, and if
          // success is absent it holds null.
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCompletedAchievementMutation.RegisterAchievementNotified(
        success = _success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterCompletedAchievementMutation.RegisterAchievementNotified,
    ) {
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
