package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterRewardNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the RegisterRewardNotifiedMutation response, a nullable registerRewardNotified
 * object holding one nullable "success" flag.
 */
object RegisterRewardNotifiedMutation_ResponseAdapter {
    object Data : a_2<RegisterRewardNotifiedMutation.Data> {
        val RESPONSE_NAMES = listOf("registerRewardNotified")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardNotifiedMutation.Data {
            var _registerRewardNotified: RegisterRewardNotifiedMutation.RegisterRewardNotified? = null
            loop@ while (true) {
                // Branch 0 is the first entry of RESPONSE_NAMES; any other result stops reading.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _registerRewardNotified = b_2.b(b_2.d(RegisterRewardNotified, false, 1, null)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // An absent "registerRewardNotified" yields Data with a null field rather than an
            // exception.
            return RegisterRewardNotifiedMutation.Data(
                    registerRewardNotified = _registerRewardNotified
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardNotifiedMutation.Data) {
            writer.C("registerRewardNotified")
            b_2.b(b_2.d(RegisterRewardNotified, false, 1, null)).toJson(writer, customScalarAdapters, value.registerRewardNotified)
        }
    }

    object RegisterRewardNotified : a_2<RegisterRewardNotifiedMutation.RegisterRewardNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardNotifiedMutation.RegisterRewardNotified {
            // Stays null unless the server sends "success".
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardNotifiedMutation.RegisterRewardNotified(
                    success = _success
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardNotifiedMutation.RegisterRewardNotified) {
            // Uses the same key fromJson matches, so output round-trips through this adapter.
            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
