/*
 * Converts the reward-notified mutation response between JSON and its Kotlin model in two levels.
 * Data reads the registerRewardNotified field and passes its object to RegisterRewardNotified,
 * which reads a nullable success flag. toJson writes the same two levels in the same order. Both
 * adapters are stateless objects whose RESPONSE_NAMES lists are matched by index, so each list
 * must stay in step with its when branches.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterRewardNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterRewardNotifiedMutation_ResponseAdapter {
    object Data : Adapter<RegisterRewardNotifiedMutation.Data> {
        /**
         * Position 0 is the only index handled below; reordering or adding names means changing
         * the when branches to match.
         */
        val RESPONSE_NAMES = listOf("registerRewardNotified")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardNotifiedMutation.Data {
            var _registerRewardNotified: RegisterRewardNotifiedMutation.RegisterRewardNotified? = null
            // Keeps reading while selectName returns 0 and stops on any other result. If the key
            // never appears, the field stays null instead of raising an error.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // nullable() lets a JSON null come through as a null field. obj() handles the
                    // start and end of the nested JSON object around RegisterRewardNotified.
                    0 -> _registerRewardNotified = RegisterRewardNotified.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardNotifiedMutation.Data(
                    registerRewardNotified = _registerRewardNotified
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardNotifiedMutation.Data) {
            writer.name("registerRewardNotified")
            RegisterRewardNotified.obj().nullable().toJson(writer, customScalarAdapters, value.registerRewardNotified)
        }
    }

    object RegisterRewardNotified : Adapter<RegisterRewardNotifiedMutation.RegisterRewardNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardNotifiedMutation.RegisterRewardNotified {
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Both an absent key and a JSON null give success = null, which is distinct
                    // from false.
                    0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardNotifiedMutation.RegisterRewardNotified(
                    success = _success
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardNotifiedMutation.RegisterRewardNotified) {
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
