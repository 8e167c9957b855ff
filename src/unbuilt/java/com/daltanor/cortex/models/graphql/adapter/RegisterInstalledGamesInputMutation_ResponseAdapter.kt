package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterInstalledGamesInputMutation_ResponseAdapter {
    object Data : a_2<RegisterInstalledGamesInputMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerInstalledGames")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterInstalledGamesInputMutation.Data {
            var registerInstalledGames: RegisterInstalledGamesInputMutation.RegisterInstalledGames? = null

            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> registerInstalledGames = b_2.b(
                        b_2.d(
                            RegisterInstalledGames,
                            false,
                            1,
                            null
                        )
                    ).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterInstalledGamesInputMutation.Data(
                registerInstalledGames = registerInstalledGames
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterInstalledGamesInputMutation.Data,
        ) {
            writer.C("registerInstalledGames")
            b_2.b(
                b_2.d(RegisterInstalledGames, false, 1, null)
            ).toJson(writer, customScalarAdapters, value.registerInstalledGames)
        }
    }

    object RegisterInstalledGames : a_2<RegisterInstalledGamesInputMutation.RegisterInstalledGames> {
        /**
         * Positions here fix the case numbers below: 0 is message and 1 is success. Reordering
         * this list without the when swaps the fields.
         */
        val RESPONSE_NAMES: List<kotlin.String> = listOf("message", "success")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterInstalledGamesInputMutation.RegisterInstalledGames {
            var message: kotlin.String? = null
            var success: kotlin.Boolean? = null

            // The loop accepts the two keys in either order. A key that never appears leaves its
            // field null.
            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> message = b_2.i.fromJson(reader, customScalarAdapters)
                    1 -> success = b_2.l.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Both fields are nullable, so an object with neither key still yields a result with
            // message and success null.
            return RegisterInstalledGamesInputMutation.RegisterInstalledGames(
                message = message,
                success = success
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterInstalledGamesInputMutation.RegisterInstalledGames,
        ) {
            // Both keys are always written, message first and then success, even when their values
            // are null.
            writer.C("message")
            b_2.i.toJson(writer, customScalarAdapters, value.message)

            writer.C("success")
            b_2.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
