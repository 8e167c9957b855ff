/*
 * Reads and writes the response of AcknowledgeAchievementMutation. Data looks for one field,
 * "registerAchievementAcknowledged", and passes that object to RegisterAchievementAcknowledged,
 * which reads a single nullable "success" flag. Each level keeps its own RESPONSE_NAMES list,
 * whose indexes the fromJson branches rely on. toJson repeats the same nesting in the opposite
 * direction.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AcknowledgeAchievementMutation_ResponseAdapter {
    object Data : Adapter<AcknowledgeAchievementMutation.Data> {
        val RESPONSE_NAMES: List<String> = listOf (
            "registerAchievementAcknowledged"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation.Data {
            var registerAchievementAcknowledged: AcknowledgeAchievementMutation.RegisterAchievementAcknowledged? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() wraps the nested adapter so it reads the object's braces, and
                    // nullable() lets the field be JSON null. In that case Data carries null
                    // instead of a RegisterAchievementAcknowledged.
                    0 -> registerAchievementAcknowledged = RegisterAchievementAcknowledged.obj().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AcknowledgeAchievementMutation.Data(
                registerAchievementAcknowledged = registerAchievementAcknowledged
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation.Data) {
            writer.name("registerAchievementAcknowledged")
            // The key is written even for a null result, producing
            // "registerAchievementAcknowledged": null.
            RegisterAchievementAcknowledged.obj().nullable().toJson(writer, customScalarAdapters, value.registerAchievementAcknowledged)
        }
    }

    object RegisterAchievementAcknowledged : Adapter<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged> {
        val RESPONSE_NAMES: List<String> = listOf (
            "success"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation.RegisterAchievementAcknowledged {
            var success: Boolean? = null
            // success stays null when the flag is missing or null, so callers see three states:
            // true, false or null. For example, {"success":false} gives success = false.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> success = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AcknowledgeAchievementMutation.RegisterAchievementAcknowledged(
                success = success
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation.RegisterAchievementAcknowledged) {
            // The "success" key is always written, with a null value when value.success is null.
            writer.name("success")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
