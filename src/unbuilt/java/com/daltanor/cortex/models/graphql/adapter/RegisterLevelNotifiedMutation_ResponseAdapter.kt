package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the RegisterLevelNotifiedMutation response. Data holds only the
 * registerLevelNotified object, which may be null.
 */
object RegisterLevelNotifiedMutation_ResponseAdapter {
    object Data : a_2<RegisterLevelNotifiedMutation.Data> {
        val RESPONSE_NAMES = listOf("registerLevelNotified")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterLevelNotifiedMutation.Data {
            var _registerLevelNotified: RegisterLevelNotifiedMutation.RegisterLevelNotified? = null
            loop@ while (true) {
                // The result is a position in RESPONSE_NAMES, and 0 means "registerLevelNotified".
                // Any other result ends the loop, so keep these branches in step if the key list
                // is reordered or extended.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _registerLevelNotified = b_2.b(b_2.d(RegisterLevelNotified, false, 1, null)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // If the key never appears, registerLevelNotified stays null and no error is raised.
            return RegisterLevelNotifiedMutation.Data(
                    registerLevelNotified = _registerLevelNotified
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterLevelNotifiedMutation.Data) {
            // Keep this name equal to the key fromJson matches, so written output can be read
            // back.
            writer.C("registerLevelNotified")
            b_2.b(b_2.d(RegisterLevelNotified, false, 1, null)).toJson(writer, customScalarAdapters, value.registerLevelNotified)
        }
    }

    object RegisterLevelNotified : a_2<RegisterLevelNotifiedMutation.RegisterLevelNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterLevelNotifiedMutation.RegisterLevelNotified {
            // A missing "success" key is not an error here; the result just carries null.
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterLevelNotifiedMutation.RegisterLevelNotified(
                    success = _success
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterLevelNotifiedMutation.RegisterLevelNotified) {
            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
