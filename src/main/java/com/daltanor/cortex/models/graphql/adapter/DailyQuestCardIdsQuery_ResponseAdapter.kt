/*
 * Converts the JSON response of DailyQuestCardIdsQuery into its Data model and back, using Apollo
 * Kotlin adapters. Data reads the activeAchievementTargets array and hands each element object to
 * ActiveAchievementTarget, which reads only its id. toJson follows the same path in reverse and
 * writes every key even when its value is null.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import com.daltanor.cortex.models.graphql.DailyQuestCardIdsQuery

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * @see DailyQuestCardIdsQuery
 */
object DailyQuestCardIdsQuery_ResponseAdapter {
    /**
     * @see DailyQuestCardIdsQuery.Data
     */
    object Data : Adapter<DailyQuestCardIdsQuery.Data> {
        /**
         * Keys Data reads. selectName reports a position in this list, so branch 0 in fromJson
         * stands for activeAchievementTargets.
         */
        val RESPONSE_NAMES = listOf("activeAchievementTargets")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DailyQuestCardIdsQuery.Data {
            // Stays null when the key is absent. The outer nullable() accepts a JSON null array
            // and the inner one a null element, so an input such as [{"id":"a"}, null] yields a
            // two-item list whose second slot is null.
            var _activeAchievementTargets: List<DailyQuestCardIdsQuery.ActiveAchievementTarget?>? =
                null
            // Repeats until selectName returns anything other than 0. If the key appears twice,
            // the value read last is kept.
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _activeAchievementTargets =
                        ActiveAchievementTarget.obj().nullable().list().nullable()
                            .fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DailyQuestCardIdsQuery.Data(
                activeAchievementTargets = _activeAchievementTargets
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DailyQuestCardIdsQuery.Data
        ) {
            writer.name("activeAchievementTargets")
            // The adapter chain matches the one used in fromJson, so a value read and then written
            // keeps the same shape, null elements included.
            ActiveAchievementTarget.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    /**
     * @see DailyQuestCardIdsQuery.ActiveAchievementTarget
     */
    object ActiveAchievementTarget :
        Adapter<DailyQuestCardIdsQuery.ActiveAchievementTarget> {
        val RESPONSE_NAMES = listOf("id")

        override fun fromJson(
            reader: JsonReader,
            customScalarAdapters: CustomScalarAdapters
        ): DailyQuestCardIdsQuery.ActiveAchievementTarget {
            // Left null when the object has no id key; NullableStringAdapter also lets the JSON
            // value itself be null.
            var _id: String? = null
            loop@ while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> _id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break@loop
                }
            }
            return DailyQuestCardIdsQuery.ActiveAchievementTarget(
                id = _id
            )
        }

        override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: DailyQuestCardIdsQuery.ActiveAchievementTarget
        ) {
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
        }
    }
}
