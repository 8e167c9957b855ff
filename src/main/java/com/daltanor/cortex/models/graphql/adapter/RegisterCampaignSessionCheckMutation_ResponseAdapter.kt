/*
 * Reads and writes the response of RegisterCampaignSessionCheckMutation. Data handles the
 * top-level registerCampaignSessionCheck field and passes its nested object to
 * RegisterCampaignSessionCheck, which reads or writes a single nullable success flag. obj() opens
 * and closes the object braces around the nested adapter, and nullable() lets either level be JSON
 * null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterCampaignSessionCheckMutation_ResponseAdapter {

  public object Data : Adapter<RegisterCampaignSessionCheckMutation.Data> {
    public val RESPONSE_NAMES: List<String> = listOf("registerCampaignSessionCheck")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterCampaignSessionCheckMutation.Data {
      // This stays null when the response omits the field or sends null for it, so callers must
      // handle a null result.
      var _registerCampaignSessionCheck:
          RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck? = null
      while (true) {
        // Only case 0 matches the single name in RESPONSE_NAMES, and any other value ends the
        // loop.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _registerCampaignSessionCheck =
              RegisterCampaignSessionCheck.obj().nullable().fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCampaignSessionCheckMutation.Data(
        registerCampaignSessionCheck = _registerCampaignSessionCheck
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterCampaignSessionCheckMutation.Data,
    ) {
      writer.name("registerCampaignSessionCheck")
      // This uses the same nullable object chain as fromJson, so a null value is written as JSON
      // null rather than skipped.
      RegisterCampaignSessionCheck.obj().nullable().toJson(writer, customScalarAdapters, value.registerCampaignSessionCheck)
    }
  }

  public object RegisterCampaignSessionCheck :
      Adapter<RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck {
      // A missing success key and an explicit null both leave this null. For example,
      // {"success":true} gives success = true, and {} gives null.
      var _success: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck(
        success = _success
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck,
    ) {
      writer.name("success")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
