package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterDailyVideoClaimedMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the registerDailyVideoClaimed result and its nested success flag.
 */
public object RegisterDailyVideoClaimedMutation_ResponseAdapter {

  public object Data : a_2<RegisterDailyVideoClaimedMutation.Data> {
    /**
     * Keep this name in step with the one written by C in toJson.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerDailyVideoClaimed")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterDailyVideoClaimedMutation.Data {
      var _registerDailyVideoClaimed:
          RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? = null
      while (true) {
        // Only index 0 maps to a field; any other result from U0 exits the loop.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _registerDailyVideoClaimed =
              b_2.b(b_2.d(RegisterDailyVideoClaimed)).fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      // A missing key leaves registerDailyVideoClaimed null.
      return RegisterDailyVideoClaimedMutation.Data(
        registerDailyVideoClaimed = _registerDailyVideoClaimed
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterDailyVideoClaimedMutation.Data,
    ) {
      writer.C("registerDailyVideoClaimed")
      // This must mirror the adapter chain in fromJson, or round trips break.
      b_2.b(b_2.d(RegisterDailyVideoClaimed)).toJson(writer, customScalarAdapters, value.registerDailyVideoClaimed)
    }
  }

  public object RegisterDailyVideoClaimed :
      a_2<RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed {
      var _success: Boolean? = null
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // An absent key leaves success null rather than false.
          0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed(
        success = _success
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed,
    ) {
      writer.C("success")
      b_2.l.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
