package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import y.a_2
import y.b_2
import y.u_2

object RegisterEventMutation_ResponseAdapter {
    object Data : a_2<RegisterEventMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerEvent")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterEventMutation.Data {
            var registerEvent: RegisterEventMutation.RegisterEvent? = null

            while (true) {
                // Case 0 matches "registerEvent", the only entry in RESPONSE_NAMES. Any other
                // result ends the loop and leaves registerEvent null.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> registerEvent = b_2.b(
                        b_2.d(
                            RegisterEvent,
                            false,
                            1,
                            null
                        )
                    ).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterEventMutation.Data(
                registerEvent = registerEvent
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterEventMutation.Data,
        ) {
            writer.C("registerEvent")
            // Wraps RegisterEvent the same way fromJson does, so output from here can be read back
            // by this adapter.
            b_2.b(b_2.d(RegisterEvent, false, 1, null)).toJson(writer, customScalarAdapters, value.registerEvent)
        }
    }

    object RegisterEvent : a_2<RegisterEventMutation.RegisterEvent> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("id")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterEventMutation.RegisterEvent {
            // id is nullable, so a response without id gives a RegisterEvent with id = null rather
            // than an error.
            var id: kotlin.String? = null

            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> id = b_2.i.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterEventMutation.RegisterEvent(
                id = id
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterEventMutation.RegisterEvent,
        ) {
            writer.C("id")
            b_2.i.toJson(writer, customScalarAdapters, value.id)
        }
    }
}
