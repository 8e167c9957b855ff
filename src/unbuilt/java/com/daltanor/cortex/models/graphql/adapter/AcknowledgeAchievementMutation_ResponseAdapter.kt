package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AcknowledgeAchievementMutation
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AcknowledgeAchievementMutation_ResponseAdapter {
    /**
     * Top-level result of the acknowledge mutation. Its single field wraps the success flag.
     */
    object Data : Adapter<AcknowledgeAchievementMutation.Data> {
        val RESPONSE_NAMES: List<String> = listOf (
            "registerAchievementAcknowledged"
        )

        /**
         * If registerAchievementAcknowledged is absent, the loop leaves it null and Data holds
         * null.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation.Data {
            var registerAchievementAcknowledged: AcknowledgeAchievementMutation.RegisterAchievementAcknowledged? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Keep this chain in step with the one in toJson so that a written result
                    // reads back the same.
                    0 -> registerAchievementAcknowledged = Adapters.b(Adapters.d(RegisterAchievementAcknowledged)).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AcknowledgeAchievementMutation.Data(
                registerAchievementAcknowledged = registerAchievementAcknowledged
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation.Data) {
            writer.C("registerAchievementAcknowledged")
            Adapters
                .b(Adapters.d(RegisterAchievementAcknowledged)).toJson(writer, customScalarAdapters, value.registerAchievementAcknowledged)
        }
    }

    object RegisterAchievementAcknowledged : Adapter<AcknowledgeAchievementMutation.RegisterAchievementAcknowledged> {
        val RESPONSE_NAMES: List<String> = listOf (
            "success"
        )

        /**
         * success stays null when the key is missing, so a missing flag stays distinct from false.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AcknowledgeAchievementMutation.RegisterAchievementAcknowledged {
            var success: Boolean? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> success = Adapters.l.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AcknowledgeAchievementMutation.RegisterAchievementAcknowledged(
                success = success
            )
        }

        /**
         * The name is written right before the value. Splitting the two lines pairs the value with
         * the wrong key.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AcknowledgeAchievementMutation.RegisterAchievementAcknowledged) {
            writer.C("success")
            Adapters.l.toJson(writer, customScalarAdapters, value.success)
        }
    }
}
