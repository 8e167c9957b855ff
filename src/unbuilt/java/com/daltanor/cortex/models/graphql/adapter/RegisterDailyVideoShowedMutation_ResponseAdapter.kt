package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterDailyVideoShowedMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * The response key is registerVideoShowing, which differs from the mutation's name.
 */
public object RegisterDailyVideoShowedMutation_ResponseAdapter {

  public object Data : a_2<RegisterDailyVideoShowedMutation.Data> {
    /**
     * Must equal the name given to C in toJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerVideoShowing")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterDailyVideoShowedMutation.Data {
      var _registerVideoShowing:
          RegisterDailyVideoShowedMutation.RegisterVideoShowing? = null
      while (true) {
        // Index 0 is the only field read; any other result from U0 ends the loop.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _registerVideoShowing =
              b_2.b(b_2.d(RegisterVideoShowing)).fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      // A missing key yields a null registerVideoShowing.
      return RegisterDailyVideoShowedMutation.Data(
        registerVideoShowing = _registerVideoShowing
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterDailyVideoShowedMutation.Data,
    ) {
      writer.C("registerVideoShowing")
      // Keep this chain identical to the one in fromJson.
      b_2.b(b_2.d(RegisterVideoShowing)).toJson(writer, customScalarAdapters, value.registerVideoShowing)
    }
  }

  public object RegisterVideoShowing :
      a_2<RegisterDailyVideoShowedMutation.RegisterVideoShowing> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterDailyVideoShowedMutation.RegisterVideoShowing {
      var _success: Boolean? = null
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // An absent key leaves success null, not false.
          0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoShowedMutation.RegisterVideoShowing(
        success = _success
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterDailyVideoShowedMutation.RegisterVideoShowing,
    ) {
      writer.C("success")
      b_2.l.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
