/*
 * Reads and writes the JSON response of RegisterFirebaseTokenMutation. Data reads the
 * registerFirebaseToken field and delegates its nested object to RegisterFirebaseToken, which
 * reads the token string. Either level may be null or missing, so {"registerFirebaseToken":
 * {"token": null}} gives a non-null wrapper with a null token.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterFirebaseTokenMutation_ResponseAdapter {
    object Data : Adapter<RegisterFirebaseTokenMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerFirebaseToken")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterFirebaseTokenMutation.Data {
            // Left null when the key is absent or JSON null.
            var registerFirebaseToken: RegisterFirebaseTokenMutation.RegisterFirebaseToken? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // nullable() returns null for a JSON null without entering
                    // RegisterFirebaseToken; obj() handles the braces of the nested object.
                    0 -> registerFirebaseToken = RegisterFirebaseToken.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterFirebaseTokenMutation.Data(
                registerFirebaseToken = registerFirebaseToken
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterFirebaseTokenMutation.Data,
        ) {
            writer.name("registerFirebaseToken")
            RegisterFirebaseToken.obj().nullable().toJson(writer, customScalarAdapters, value.registerFirebaseToken)
        }
    }

    object RegisterFirebaseToken : Adapter<RegisterFirebaseTokenMutation.RegisterFirebaseToken> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("token")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterFirebaseTokenMutation.RegisterFirebaseToken {
            // Example: {"token": "abc"} matches index 0 and sets token to "abc"; an empty object
            // leaves it null.
            var token: kotlin.String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> token = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterFirebaseTokenMutation.RegisterFirebaseToken(
                token = token
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterFirebaseTokenMutation.RegisterFirebaseToken,
        ) {
            writer.name("token")
            // Writes JSON null when token is null, so the key is always emitted.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.token)
        }
    }
}
