package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import y.a_2
import y.b_2
import y.u_2

/**
 * The response key is the singular "registerRewardNotified" even though the mutation is
 * RegisterRewardsNotified. It must match the name the server returns.
 */
object RegisterRewardsNotifiedMutation_ResponseAdapter {
    object Data : a_2<RegisterRewardsNotifiedMutation.Data> {
        val RESPONSE_NAMES = listOf("registerRewardNotified")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardsNotifiedMutation.Data {
            var _registerRewardNotified: RegisterRewardsNotifiedMutation.RegisterRewardNotified? = null
            loop@ while (true) {
                // Position 0 in RESPONSE_NAMES selects the field; any other value ends the loop.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _registerRewardNotified = b_2.b(b_2.d(RegisterRewardNotified, false, 1, null)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // A missing key leaves registerRewardNotified null.
            return RegisterRewardsNotifiedMutation.Data(
                    registerRewardNotified = _registerRewardNotified
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardsNotifiedMutation.Data) {
            writer.C("registerRewardNotified")
            b_2.b(b_2.d(RegisterRewardNotified, false, 1, null)).toJson(writer, customScalarAdapters, value.registerRewardNotified)
        }
    }

    object RegisterRewardNotified : a_2<RegisterRewardsNotifiedMutation.RegisterRewardNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterRewardsNotifiedMutation.RegisterRewardNotified {
            // "success" is optional, and its absence gives null.
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> _success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardsNotifiedMutation.RegisterRewardNotified(
                    success = _success
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterRewardsNotifiedMutation.RegisterRewardNotified) {
            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
