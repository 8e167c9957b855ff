package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * The response key is registerAchievementNotified, which does not follow the mutation's name.
 */
public object RegisterCompletedAchievementMutation_ResponseAdapter {

  public object Data : a_2<RegisterCompletedAchievementMutation.Data> {
    /**
     * Must stay equal to the name passed to C in toJson, or written output will not parse back.
     */
    public val RESPONSE_NAMES: List<String> = listOf("registerAchievementNotified")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterCompletedAchievementMutation.Data {
      var _registerAchievementNotified:
          RegisterCompletedAchievementMutation.RegisterAchievementNotified? = null
      while (true) {
        // Only index 0 is handled; any other result from U0 ends the loop.
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> _registerAchievementNotified =
              b_2.b(b_2.d(RegisterAchievementNotified)).fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      // If the key never appeared, registerAchievementNotified is null here.
      return RegisterCompletedAchievementMutation.Data(
        registerAchievementNotified = _registerAchievementNotified
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterCompletedAchievementMutation.Data,
    ) {
      writer.C("registerAchievementNotified")
      // Uses the same adapter chain as fromJson; change both together.
      b_2.b(b_2.d(RegisterAchievementNotified)).toJson(writer, customScalarAdapters, value.registerAchievementNotified)
    }
  }

  public object RegisterAchievementNotified :
      a_2<RegisterCompletedAchievementMutation.RegisterAchievementNotified> {
    public val RESPONSE_NAMES: List<String> = listOf("success")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2):
        RegisterCompletedAchievementMutation.RegisterAchievementNotified {
      var _success: Boolean? = null
      while (true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // Success stays null when the key is absent, so callers cannot treat null as false.
          0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)


          else ->break
        }
      }
      return RegisterCompletedAchievementMutation.RegisterAchievementNotified(
        success = _success
      )
    }

    override fun toJson(
      writer: g_2,
      customScalarAdapters: u_2,
      `value`: RegisterCompletedAchievementMutation.RegisterAchievementNotified,
    ) {
      writer.C("success")
      b_2.l.toJson(writer, customScalarAdapters, value.success)
    }
  }
}
