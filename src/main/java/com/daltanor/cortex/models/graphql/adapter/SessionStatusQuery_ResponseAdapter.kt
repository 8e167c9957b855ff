/*
 * Converts the session-status query response between JSON and Kotlin classes. Data reads the root
 * object and hands its single field to SessionStatus through obj() and nullable(). SessionStatus
 * reads six scalar fields: a flag, three integers, a reset date and a double coefficient. The date
 * goes through the adapter registered for the DateTime custom scalar, so reading and writing both
 * depend on what the caller's customScalarAdapters contains. Unlisted or missing fields leave
 * their values null, and writing emits every field in list order.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.SessionStatusQuery
import com.daltanor.cortex.models.graphql.type.DateTime
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import java.util.Date

object SessionStatusQuery_ResponseAdapter {
    // Root Data adapter
    object Data : Adapter<SessionStatusQuery.Data> {

        /**
         * Index 0 of this list is the only name the when below handles.
         */
        val RESPONSE_NAMES = listOf("sessionStatus")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SessionStatusQuery.Data {
            var sessionStatus: SessionStatusQuery.SessionStatus? = null

            // The loop ends when selectName stops returning a listed index, which means the root
            // object has no more known fields. If the field never appears, sessionStatus stays
            // null.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // nullable() returns null for a JSON null without opening an object. Otherwise
                    // obj() brackets the nested read with object start and end.
                    0 -> sessionStatus = SessionStatus.obj().nullable()
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return SessionStatusQuery.Data(
                sessionStatus
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SessionStatusQuery.Data
        ) {
            // The field is always written, as JSON null when the value is null.
            writer.name("sessionStatus")
            SessionStatus.obj().nullable()
                .toJson(writer, customScalarAdapters, value.sessionStatus)
        }
    }

    object SessionStatus : Adapter<SessionStatusQuery.SessionStatus> {

        /**
         * The when branches 0 to 5 depend on this exact order: adding or moving a name requires
         * matching changes to the branch numbers and to toJson.
         */
        val RESPONSE_NAMES = listOf("isAvailable", "dailyLimitXp", "currentXp", "resetTime", "xpPerMinute", "boostCoef")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): SessionStatusQuery.SessionStatus {
            var isAvailable: Boolean? = null
            var dailyLimitXp: Int? = null
            var currentXp: Int? = null
            var resetTime: Date? = null
            var xpPerMinute: Int? = null
            var boostCoef: Double? = null

            // Example: {"currentXp": 120, "isAvailable": true, "resetTime": null} yields
            // isAvailable true, currentXp 120, resetTime null, and the other three fields null.
            // The order in the JSON does not matter because each name maps to its index.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> isAvailable = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    1 -> dailyLimitXp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    2 -> currentXp = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    // Wrapping the scalar adapter in nullable() means a JSON null never reaches
                    // the date adapter. Only non-null values are converted to Date.
                    3 -> resetTime =
                        (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().fromJson(reader, customScalarAdapters)

                    4 -> xpPerMinute = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    5 -> boostCoef = NullableDoubleAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

            // Constructor arguments are positional and must match the order of the fields in the
            // result class.
            return SessionStatusQuery.SessionStatus(
                isAvailable,
                dailyLimitXp,
                currentXp,
                resetTime,
                xpPerMinute,
                boostCoef
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: SessionStatusQuery.SessionStatus
        ) {
            writer.name("isAvailable")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAvailable)
            writer.name("dailyLimitXp")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.dailyLimitXp)
            writer.name("currentXp")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.currentXp)
            // Uses the same registered DateTime adapter as fromJson, so a date written here reads
            // back through that same conversion.
            writer.name("resetTime")
            (customScalarAdapters.responseAdapterFor<Date>(DateTime.type)).nullable().toJson(writer, customScalarAdapters, value.resetTime)
            writer.name("xpPerMinute")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.xpPerMinute)
            writer.name("boostCoef")
            NullableDoubleAdapter.toJson(writer, customScalarAdapters, value.boostCoef)
        }
    }
}
