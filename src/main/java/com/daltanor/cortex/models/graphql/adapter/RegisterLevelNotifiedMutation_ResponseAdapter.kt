/*
 * Converts the JSON response of the level-notified mutation to and from its Kotlin model, one
 * nesting level per adapter. Data reads the single top-level field and passes its object to
 * RegisterLevelNotified, which reads the nullable success flag; toJson follows the same path in
 * reverse. Both adapters are stateless objects. Each RESPONSE_NAMES list gives the field names
 * that selectName matches by index, so the order of each list must match its when branches.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterLevelNotifiedMutation_ResponseAdapter {
    object Data : Adapter<RegisterLevelNotifiedMutation.Data> {
        /**
         * Index 0 here is registerLevelNotified, the only name the when below handles, so any
         * added name needs its own branch at the matching index.
         */
        val RESPONSE_NAMES = listOf("registerLevelNotified")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterLevelNotifiedMutation.Data {
            var _registerLevelNotified: RegisterLevelNotifiedMutation.RegisterLevelNotified? = null
            // Reads keys until selectName returns anything other than 0. A field that never
            // appears leaves the value null instead of failing.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() wraps the inner adapter with the start and end of a JSON object, and
                    // nullable() turns a JSON null into a null field instead of an error.
                    0 -> _registerLevelNotified = RegisterLevelNotified.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterLevelNotifiedMutation.Data(
                    registerLevelNotified = _registerLevelNotified
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterLevelNotifiedMutation.Data) {
            writer.name("registerLevelNotified")
            RegisterLevelNotified.obj().nullable().toJson(writer, customScalarAdapters, value.registerLevelNotified)
        }
    }

    object RegisterLevelNotified : Adapter<RegisterLevelNotifiedMutation.RegisterLevelNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterLevelNotifiedMutation.RegisterLevelNotified {
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // A missing success key and an explicit JSON null both give null, so callers
                    // must handle three states: true, false and null.
                    0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterLevelNotifiedMutation.RegisterLevelNotified(
                    success = _success
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterLevelNotifiedMutation.RegisterLevelNotified) {
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
