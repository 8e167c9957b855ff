package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the registerCampaignSessionCheck result and its nested success object.
 */
public object RegisterCampaignSessionCheckMutation_ResponseAdapter {

  public object Data : a_2<RegisterCampaignSessionCheckMutation.Data> {
    /**
     * Must equal the name given to C in toJson so the same key is read as is written.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerCampaignSessionCheck")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterCampaignSessionCheckMutation.Data {
      var _registerCampaignSessionCheck:
          RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck? = null
      while (true) {
        // Index 0 is the only field; any other result from U0 stops reading.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _registerCampaignSessionCheck =
              b_2.b(b_2.d(RegisterCampaignSessionCheck)).fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      // A missing field leaves registerCampaignSessionCheck null rather than failing.
      return RegisterCampaignSessionCheckMutation.Data(
        registerCampaignSessionCheck = _registerCampaignSessionCheck
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterCampaignSessionCheckMutation.Data,
    ) {
      writer.C("registerCampaignSessionCheck")
      b_2.b(b_2.d(RegisterCampaignSessionCheck)).toJson(writer, customScalarAdapters, value.registerCampaignSessionCheck)
    }
  }

  public object RegisterCampaignSessionCheck :
      a_2<RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck> {
    /**
     * Same rule: this entry must match the name written by C below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck {
      var _success: Boolean? = null
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // Success is held as Boolean?, so an absent key yields null, not false.
          0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck(
        success = _success
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterCampaignSessionCheckMutation.RegisterCampaignSessionCheck,
    ) {
      writer.C("success")
      b_2.l.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
