package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.fragment.P2pLogFragmentImpl_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

/**
 * Reads and writes the RegisterP2PLogMutation response. The inner object pairs "__typename" with
 * fields parsed by the shared P2pLogFragment adapter.
 */
object RegisterP2PLogMutation_ResponseAdapter {
    object Data : a_2<RegisterP2PLogMutation.Data> {
        val RESPONSE_NAMES = listOf("registerP2PLog")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterP2PLogMutation.Data {
            var _registerP2PLog: RegisterP2PLogMutation.RegisterP2PLog? = null
            loop@ while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    // A response without "registerP2PLog" leaves the field null.
                    0 -> _registerP2PLog = b_2.b(b_2.c(RegisterP2PLog, true)).fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterP2PLogMutation.Data(
                    registerP2PLog = _registerP2PLog
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterP2PLogMutation.Data) {
            writer.C("registerP2PLog")
            b_2.b(b_2.c(RegisterP2PLog, true)).toJson(writer, customScalarAdapters, value.registerP2PLog)
        }
    }

    object RegisterP2PLog : a_2<RegisterP2PLogMutation.RegisterP2PLog> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: f_2, customScalarAdapters: u_2): RegisterP2PLogMutation.RegisterP2PLog {
            var __typename: String? = null
            loop@ while (true) {
                // Only "__typename" is collected here; the loop stops at the first name outside
                // RESPONSE_NAMES.
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> __typename = b_2.a.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // This call runs after the key loop and before the fragment adapter reads the same
            // reader, so keep this order.
            reader.a0()

            val p2pLogFragment = P2pLogFragmentImpl_ResponseAdapter.P2pLogFragment.fromJson(reader, customScalarAdapters)


            // The !! throws NullPointerException when "__typename" was absent, unlike the other
            // fields in these adapters, which fall back to null.
            return RegisterP2PLogMutation.RegisterP2PLog(
                    __typename = __typename!!,
                    p2pLogFragment = p2pLogFragment
            )
        }

        override fun toJson(writer: g_2, customScalarAdapters: u_2, value: RegisterP2PLogMutation.RegisterP2PLog) {
            writer.C("__typename")
            b_2.a.toJson(writer, customScalarAdapters, value.__typename)

            // The fragment's fields are written after "__typename", in the same order they are
            // read.
            P2pLogFragmentImpl_ResponseAdapter.P2pLogFragment.toJson(writer, customScalarAdapters, value.p2pLogFragment)
        }
    }
}
