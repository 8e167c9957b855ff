/*
 * Turns the JSON response of RegisterEventMutation into Kotlin objects and writes them back. Data
 * reads the registerEvent field and passes its nested object to RegisterEvent, which reads the
 * optional id. Both levels accept missing or null values, so a response such as {"registerEvent":
 * null} yields Data(registerEvent = null).
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterEventMutation_ResponseAdapter {
    object Data : Adapter<RegisterEventMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerEvent")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterEventMutation.Data {
            // Left null when the key is absent; the loop stops at the first selectName result
            // other than 0.
            var registerEvent: RegisterEventMutation.RegisterEvent? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Uses obj() without buffering, because RegisterEvent never rewinds the
                    // reader.
                    0 -> registerEvent = RegisterEvent.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterEventMutation.Data(
                registerEvent = registerEvent
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterEventMutation.Data,
        ) {
            writer.name("registerEvent")
            RegisterEvent.obj().nullable().toJson(writer, customScalarAdapters, value.registerEvent)
        }
    }

    object RegisterEvent : Adapter<RegisterEventMutation.RegisterEvent> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("id")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterEventMutation.RegisterEvent {
            // Example: {"id": "42"} gives index 0 and id = "42", while {} leaves id null.
            var id: kotlin.String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterEventMutation.RegisterEvent(
                id = id
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterEventMutation.RegisterEvent,
        ) {
            writer.name("id")
            // A null id is written as JSON null, so the "id" key is always present in the output.
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
        }
    }
}
