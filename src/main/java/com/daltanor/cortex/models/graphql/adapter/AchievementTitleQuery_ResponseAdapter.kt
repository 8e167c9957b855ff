/*
 * Maps the AchievementTitleQuery response between JSON and Kotlin. Data reads the nullable
 * "activeAchievementTargets" array and passes each element to ActiveAchievementTarget, which
 * extracts only a nullable "title" string. Serialization follows the same nesting outward, and
 * neither adapter holds state between calls.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementTitleQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementTitleQuery_ResponseAdapter {
    object Data : Adapter<AchievementTitleQuery.Data> {
        val RESPONSE_NAMES: List<String> = listOf (
            "activeAchievementTargets"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery.Data {
            var activeAchievementTargets: List<AchievementTitleQuery.ActiveAchievementTarget?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // obj() handles each element's braces, the inner nullable() permits null
                    // elements, list() reads the array, and the outer nullable() permits a null
                    // field. So [{"title":"x"}, null] becomes a list holding one target and one
                    // null.
                    0 -> activeAchievementTargets =
                        ActiveAchievementTarget.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementTitleQuery.Data(
                activeAchievementTargets = activeAchievementTargets
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery.Data) {
            writer.name("activeAchievementTargets")
            ActiveAchievementTarget.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    object ActiveAchievementTarget : Adapter<AchievementTitleQuery.ActiveAchievementTarget> {
        val RESPONSE_NAMES: List<String> = listOf (
            "title"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery.ActiveAchievementTarget {
            var title: String? = null
            // RESPONSE_NAMES has a single entry, so only branch 0 assigns a value. If "title" is
            // absent or null, the target is still built with title null.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementTitleQuery.ActiveAchievementTarget(
                title = title
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery.ActiveAchievementTarget) {
            // The "title" key is always written, with a null value when the model's title is null.
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
        }
    }
}
