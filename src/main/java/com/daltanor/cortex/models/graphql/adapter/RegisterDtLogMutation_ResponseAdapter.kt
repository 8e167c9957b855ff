/*
 * Converts the JSON response of RegisterDtLogMutation into Kotlin objects and back. Data reads the
 * single registerDtLog field and hands its nested object to RegisterDtLog. RegisterDtLog reads
 * __typename, then rewinds the reader so the DtLog fragment adapter can read the same object again
 * from its start. Writing goes the other way: Data names the field, and RegisterDtLog writes
 * __typename followed by the fragment's fields into that same object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterDtLogMutation
import com.daltanor.cortex.models.graphql.fragment.DtLogFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterDtLogMutation_ResponseAdapter {
    object Data : Adapter<RegisterDtLogMutation.Data> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("registerDtLog")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterDtLogMutation.Data {
            // Stays null when the key is absent, and Data is then built with a null registerDtLog.
            var registerDtLog_: RegisterDtLogMutation.RegisterDtLog? = null

            while (true) {
                // Each position in RESPONSE_NAMES is the index selectName can return, so 0 means
                // registerDtLog; any other result ends the loop.
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the nested object so that RegisterDtLog can rewind over
                    // it, and nullable() turns a JSON null into a Kotlin null without calling
                    // RegisterDtLog.
                    0 -> registerDtLog_ = RegisterDtLog.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return RegisterDtLogMutation.Data(
                registerDtLog = registerDtLog_
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterDtLogMutation.Data,
        ) {
            writer.name("registerDtLog")
            RegisterDtLog.obj(true).nullable().toJson(writer, customScalarAdapters, value.registerDtLog)
        }
    }

    object RegisterDtLog : Adapter<RegisterDtLogMutation.RegisterDtLog> {
        val RESPONSE_NAMES: List<kotlin.String> = listOf("__typename")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters,
        ): RegisterDtLogMutation.RegisterDtLog {
            // Must be filled by the loop; the !! below throws if the response object carries no
            // __typename.
            var __typename: kotlin.String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Let the fragment adapter read the same object from its start
            reader.rewind()
            // The rewind above depends on Data having wrapped this adapter with obj(true), which
            // buffers the object.
            val dtLogFragment = DtLogFragmentImpl_ResponseAdapter.DtLogFragment.fromJson(reader, customScalarAdapters)

            return RegisterDtLogMutation.RegisterDtLog(
                __typename = __typename!!,
                dtLogFragment = dtLogFragment
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: RegisterDtLogMutation.RegisterDtLog,
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            // The fragment's fields go into the same object that obj(true) opened in Data, right
            // after __typename.
            DtLogFragmentImpl_ResponseAdapter.DtLogFragment.toJson(writer, customScalarAdapters, value.dtLogFragment)
        }
    }
}
