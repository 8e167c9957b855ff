package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.SessionStatusQuery
import com.daltanor.cortex.models.graphql.type.DateTime
import y.a_2
import y.b_2
import y.u_2
import java.util.Date

/**
 * Adapters for the SessionStatus query response. Every field is nullable and is left null when
 * absent.
 */
object SessionStatusQuery_ResponseAdapter {
    // Root Data adapter
    object Data : a_2<SessionStatusQuery.Data> {

        val RESPONSE_NAMES = listOf("sessionStatus")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): SessionStatusQuery.Data {
            var sessionStatus: SessionStatusQuery.SessionStatus? = null

            // The loop ends on the first result that has no branch. sessionStatus stays null if it
            // never appeared.
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> sessionStatus = b_2
                        .b(
                            b_2.d(
                                SessionStatus, false, 1, null
                            )
                        )
                        .fromJson(reader, customScalarAdapters)

                    else -> break@loop
                }
            }

            return SessionStatusQuery.Data(
                sessionStatus
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: SessionStatusQuery.Data
        ) {
            writer.C("sessionStatus")
            b_2
                .b(
                    b_2.d(
                        SessionStatus, false, 1, null
                    )
                )
                .toJson(writer, customScalarAdapters, value.sessionStatus)
        }
    }

    object SessionStatus : a_2<SessionStatusQuery.SessionStatus> {

        /**
         * Branch numbers 0 to 5 in fromJson are positions in this list. Keep both in step when
         * adding or reordering fields.
         */
        val RESPONSE_NAMES = listOf("isAvailable", "dailyLimitXp", "currentXp", "resetTime", "xpPerMinute", "boostCoef")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2
        ): SessionStatusQuery.SessionStatus {
            var isAvailable: Boolean? = null
            var dailyLimitXp: Int? = null
            var currentXp: Int? = null
            var resetTime: Date? = null
            var xpPerMinute: Int? = null
            // Each variable starts null, so a missing field reaches the constructor as null rather
            // than as 0 or false.
            var boostCoef: Double? = null

            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> isAvailable = b_2.l.fromJson(reader, customScalarAdapters)
                    1 -> dailyLimitXp = b_2.k.fromJson(reader, customScalarAdapters)
                    2 -> currentXp = b_2.k.fromJson(reader, customScalarAdapters)
                    // resetTime uses the same DateTime.type lookup as the mutation's startedAt.
                    // toJson wraps it identically, so a written Date reads back through the same
                    // adapter.
                    3 -> resetTime =
                        b_2.b(customScalarAdapters.f<Date>(DateTime.type)).fromJson(reader, customScalarAdapters)

                    4 -> xpPerMinute = b_2.k.fromJson(reader, customScalarAdapters)
                    // boostCoef is the only Double here; dailyLimitXp, currentXp and xpPerMinute
                    // are Int.
                    5 -> boostCoef = b_2.j.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }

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
            writer: g_2,
            customScalarAdapters: u_2,
            value: SessionStatusQuery.SessionStatus
        ) {
            // Written in RESPONSE_NAMES order, each name immediately followed by its value.
            writer.C("isAvailable")
            b_2.l.toJson(writer, customScalarAdapters, value.isAvailable)
            writer.C("dailyLimitXp")
            b_2.k.toJson(writer, customScalarAdapters, value.dailyLimitXp)
            writer.C("currentXp")
            b_2.k.toJson(writer, customScalarAdapters, value.currentXp)
            writer.C("resetTime")
            b_2.b(customScalarAdapters.f<Date>(DateTime.type)).toJson(writer, customScalarAdapters, value.resetTime)
            writer.C("xpPerMinute")
            b_2.k.toJson(writer, customScalarAdapters, value.xpPerMinute)
            writer.C("boostCoef")
            b_2.j.toJson(writer, customScalarAdapters, value.boostCoef)
        }
    }
}
