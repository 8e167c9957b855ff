/*
 * Converts the plural rewards-notified mutation response between JSON and its Kotlin model. Data
 * reads one top-level field and passes its object to RegisterRewardNotified, which reads a
 * nullable success flag. toJson writes the two levels in the same order. Both adapters are
 * stateless objects; each RESPONSE_NAMES list is matched by index, so it must stay aligned with
 * its when branches.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

object RegisterRewardsNotifiedMutation_ResponseAdapter {
    object Data : Adapter<RegisterRewardsNotifiedMutation.Data> {
        /**
         * The JSON key here is registerRewardNotified even though the mutation type is plural, so
         * this key and the name written in toJson must stay identical.
         */
        val RESPONSE_NAMES = listOf("registerRewardNotified")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardsNotifiedMutation.Data {
            var _registerRewardNotified: RegisterRewardsNotifiedMutation.RegisterRewardNotified? = null
            // Stops at the first selectName result other than 0. A response without the key yields
            // Data with a null field instead of an exception.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() reads the nested JSON object, and nullable() maps a JSON null to a
                    // null field.
                    0 -> _registerRewardNotified = RegisterRewardNotified.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardsNotifiedMutation.Data(
                    registerRewardNotified = _registerRewardNotified
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardsNotifiedMutation.Data) {
            writer.name("registerRewardNotified")
            RegisterRewardNotified.obj().nullable().toJson(writer, customScalarAdapters, value.registerRewardNotified)
        }
    }

    object RegisterRewardNotified : Adapter<RegisterRewardsNotifiedMutation.RegisterRewardNotified> {
        val RESPONSE_NAMES = listOf("success")

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegisterRewardsNotifiedMutation.RegisterRewardNotified {
            var _success: Boolean? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // An absent key and a JSON null both leave success null, so callers see true,
                    // false or null.
                    0 -> _success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return RegisterRewardsNotifiedMutation.RegisterRewardNotified(
                    success = _success
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegisterRewardsNotifiedMutation.RegisterRewardNotified) {
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
