package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementTitleQuery
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementTitleQuery_ResponseAdapter {
    /**
     * Same shape as the claim-states Data adapter, but each element carries only a title.
     */
    object Data : Adapter<AchievementTitleQuery.Data> {
        val RESPONSE_NAMES: List<String> = listOf (
            "activeAchievementTargets"
        )

        /**
         * Only index 0 is handled. Any other result ends the loop, leaving the list null if the
         * key never appeared.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery.Data {
            var activeAchievementTargets: List<AchievementTitleQuery.ActiveAchievementTarget?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> activeAchievementTargets =
                        Adapters.b(Adapters.a(Adapters.b(Adapters.d(ActiveAchievementTarget)))).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementTitleQuery.Data(
                activeAchievementTargets = activeAchievementTargets
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery.Data) {
            writer.C("activeAchievementTargets")
            Adapters
                .b(Adapters.a(Adapters.b(Adapters.d(ActiveAchievementTarget)))).toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    object ActiveAchievementTarget : Adapter<AchievementTitleQuery.ActiveAchievementTarget> {
        /**
         * With a single entry, selectName can only yield 0 here, for title.
         */
        val RESPONSE_NAMES: List<String> = listOf (
            "title"
        )

        /**
         * The title stays null when absent, and the constructor takes that null as it is.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementTitleQuery.ActiveAchievementTarget {
            var title: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> title = Adapters.i.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementTitleQuery.ActiveAchievementTarget(
                title = title
            )
        }

        /**
         * The name is written before the value to keep the key and value paired.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementTitleQuery.ActiveAchievementTarget) {
            writer.C("title")
            Adapters.i.toJson(writer, customScalarAdapters, value.title)
        }
    }
}
