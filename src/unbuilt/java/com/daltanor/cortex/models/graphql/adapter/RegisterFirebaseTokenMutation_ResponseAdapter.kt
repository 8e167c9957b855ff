package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterFirebaseTokenMutation_ResponseAdapter {
    object Data : a_2<RegisterFirebaseTokenMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerFirebaseToken")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterFirebaseTokenMutation.Data {
            var registerFirebaseToken: RegisterFirebaseTokenMutation.RegisterFirebaseToken? = null

            while (true) {
                // Case 0 matches the only entry in RESPONSE_NAMES. Anything else ends the loop, so
                // a missing registerFirebaseToken leaves Data holding null.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> registerFirebaseToken = b_2.b(
                        b_2.d(
                            RegisterFirebaseToken,
                            false,
                            1,
                            null
                        )
                    ).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterFirebaseTokenMutation.Data(
                registerFirebaseToken = registerFirebaseToken
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterFirebaseTokenMutation.Data,
        ) {
            writer.C("registerFirebaseToken")
            // Mirrors the wrapper chain in fromJson. Keep the two in step when changing either.
            b_2.b(b_2.d(RegisterFirebaseToken, false, 1, null)).toJson(writer, customScalarAdapters, value.registerFirebaseToken)
        }
    }

    object RegisterFirebaseToken : a_2<RegisterFirebaseTokenMutation.RegisterFirebaseToken> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("token")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterFirebaseTokenMutation.RegisterFirebaseToken {
            // Remains null when the response has no token, and nothing below rejects that.
            var token: kotlin.String? = null

            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> token = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterFirebaseTokenMutation.RegisterFirebaseToken(
                token = token
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterFirebaseTokenMutation.RegisterFirebaseToken,
        ) {
            // The key is written even when value.token is null. That null is then passed on to the
            // value adapter.
            writer.C("token")
            b_2.i.toJson(writer, customScalarAdapters, value.token)
        }
    }
}
