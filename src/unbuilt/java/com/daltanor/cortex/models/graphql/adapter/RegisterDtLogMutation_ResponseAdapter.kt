package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterDtLogMutation
import com.daltanor.cortex.models.graphql.fragment.DtLogFragmentImpl_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

/**
 * Case numbers follow the order of RESPONSE_NAMES. Any other result ends the loop, so a response
 * without registerDtLog gives Data a null field.
 */
object RegisterDtLogMutation_ResponseAdapter {
    object Data : a_2<RegisterDtLogMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerDtLog")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterDtLogMutation.Data {
            var registerDtLog_: RegisterDtLogMutation.RegisterDtLog? = null

            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> registerDtLog_ = b_2.b(
                        b_2.c(
                            RegisterDtLog,
                            true
                        )
                    ).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterDtLogMutation.Data(
                registerDtLog = registerDtLog_
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterDtLogMutation.Data,
        ) {
            writer.C("registerDtLog")
            // Uses the same wrapper chain as fromJson so that written output reads back the same
            // way. Change both together.
            b_2.b(b_2.c(RegisterDtLog, true)).toJson(writer, customScalarAdapters, value.registerDtLog)
        }
    }

    object RegisterDtLog : a_2<RegisterDtLogMutation.RegisterDtLog> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("__typename")

        override fun fromJson(
            reader: f_2,
            customScalarAdapters: u_2,
        ): RegisterDtLogMutation.RegisterDtLog {
            // If __typename never arrives it stays null, and the !! below throws
            // NullPointerException rather than building a partial object.
            var __typename: kotlin.String? = null

            while (true) {
                when (reader.U0(RESPONSE_NAMES)) {
                    0 -> __typename = b_2.a.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Let the fragment adapter read the same object from its start
            reader.a0()
            val dtLogFragment = DtLogFragmentImpl_ResponseAdapter.DtLogFragment.fromJson(reader, customScalarAdapters)

            return RegisterDtLogMutation.RegisterDtLog(
                __typename = __typename!!,
                dtLogFragment = dtLogFragment
            )
        }

        override fun toJson(
            writer: g_2,
            customScalarAdapters: u_2,
            value: RegisterDtLogMutation.RegisterDtLog,
        ) {
            writer.C("__typename")
            b_2.a.toJson(writer, customScalarAdapters, value.__typename)

            // The fragment's fields go into the same object right after __typename, mirroring how
            // fromJson splits one object between two adapters.
            DtLogFragmentImpl_ResponseAdapter.DtLogFragment.toJson(writer, customScalarAdapters, value.dtLogFragment)
        }
    }
}
