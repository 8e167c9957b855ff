/*
 * Converts the JSON response of RegisterInstalledGamesInputMutation into Kotlin objects and back.
 * Data reads registerInstalledGames and hands its nested object to RegisterInstalledGames, which
 * reads an optional message and an optional success flag. Keys are matched by index rather than by
 * position, so their order in the JSON does not matter, and every field may come back null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterInstalledGamesInputMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterInstalledGamesInputMutation_ResponseAdapter {
    object Data : Adapter<RegisterInstalledGamesInputMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerInstalledGames")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterInstalledGamesInputMutation.Data {
            // Stays null when the key is missing or JSON null.
            var registerInstalledGames: RegisterInstalledGamesInputMutation.RegisterInstalledGames? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() is not buffered here, because RegisterInstalledGames reads its fields
                    // in a single pass and never rewinds.
                    0 -> registerInstalledGames = RegisterInstalledGames.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterInstalledGamesInputMutation.Data(
                registerInstalledGames = registerInstalledGames
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterInstalledGamesInputMutation.Data,
        ) {
            writer.name("registerInstalledGames")
            RegisterInstalledGames.obj().nullable().toJson(writer, customScalarAdapters, value.registerInstalledGames)
        }
    }

    object RegisterInstalledGames : Adapter<RegisterInstalledGamesInputMutation.RegisterInstalledGames> {
        /**
         * Index 0 is message and index 1 is success, matching the branches of the when below.
         */
        val RESPONSE_NAMES: List<kotlin.String> = listOf("message", "success")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterInstalledGamesInputMutation.RegisterInstalledGames {
            var message: kotlin.String? = null
            // A Boolean? rather than Boolean, so a missing success stays distinguishable from
            // false.
            var success: kotlin.Boolean? = null

            while (true) {
                // Example: {"success": true, "message": "ok"} first returns 1 and sets success,
                // then returns 0 and sets message, and the next result ends the loop.
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> message = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    1 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterInstalledGamesInputMutation.RegisterInstalledGames(
                message = message,
                success = success
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterInstalledGamesInputMutation.RegisterInstalledGames,
        ) {
            writer.name("message")
            // Writes the fields in list order, message then success, with JSON null for null
            // values.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.message)

            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
