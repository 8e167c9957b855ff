/*
 * Converts the P2P-log mutation response between JSON and its Kotlin model. Data reads the
 * top-level registerP2PLog object through a buffered, nullable wrapper and passes it to
 * RegisterP2PLog. RegisterP2PLog first reads __typename, then rewinds and lets
 * P2pLogFragmentImpl_ResponseAdapter read the same object again to get the fragment fields.
 * Writing mirrors this order: __typename first, then the fragment's fields.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterP2PLogMutation
import com.daltanor.cortex.models.graphql.fragment.P2pLogFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterP2PLogMutation_ResponseAdapter {
    object Data : Adapter<RegisterP2PLogMutation.Data> {
        val RESPONSE_NAMES = listOf("registerP2PLog")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterP2PLogMutation.Data {
            var _registerP2PLog: RegisterP2PLogMutation.RegisterP2PLog? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj(true) buffers the nested object so that the rewind in
                    // RegisterP2PLog.fromJson can replay it, and the fragment pass depends on that
                    // replay. The toJson side uses the same wrapper.
                    0 -> _registerP2PLog = RegisterP2PLog.obj(true).nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterP2PLogMutation.Data(
                    registerP2PLog = _registerP2PLog
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterP2PLogMutation.Data) {
            writer.name("registerP2PLog")
            RegisterP2PLog.obj(true).nullable().toJson(writer, customScalarAdapters, value.registerP2PLog)
        }
    }

    object RegisterP2PLog : Adapter<RegisterP2PLogMutation.RegisterP2PLog> {
        val RESPONSE_NAMES = listOf("__typename")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterP2PLogMutation.RegisterP2PLog {
            var __typename: String? = null
            // Only __typename is picked out in this pass; every other field of the object is read
            // by the fragment adapter after the rewind.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            // Moves the reader back to the start of this object, so the fragment adapter sees
            // every field, including those this loop passed over.
            reader.rewind()

            val p2pLogFragment = P2pLogFragmentImpl_ResponseAdapter.P2pLogFragment.fromJson(reader, customScalarAdapters)


            // __typename is required. If the key was absent, !! throws a NullPointerException and
            // parsing of the whole response fails.
            return RegisterP2PLogMutation.RegisterP2PLog(
                    __typename = __typename!!,
                    p2pLogFragment = p2pLogFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterP2PLogMutation.RegisterP2PLog) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

            // No new object is opened before this call, so the fragment's fields are written after
            // __typename at the same level, matching how fromJson reads them from one object.
            P2pLogFragmentImpl_ResponseAdapter.P2pLogFragment.toJson(writer, customScalarAdapters, value.p2pLogFragment)
        }
    }
}
