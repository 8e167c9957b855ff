package com.daltanor.cortex.models.graphql.adapter

import c0.JsonReader
import c0.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter
import y.Adapter
import y.Adapters
import y.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementsQuery_ResponseAdapter {
    object Data : Adapter<AchievementsQuery.Data> {
        val RESPONSE_NAMES: List<String> = listOf (
            "activeAchievementTargets"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementsQuery.Data {
            var activeAchievementTargets: List<AchievementsQuery.ActiveAchievementTarget?>? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Unlike the other queries, elements here use c(ActiveAchievementTarget,
                    // true). Keep fromJson and toJson using the same form.
                    0 -> activeAchievementTargets =
                        Adapters.b(Adapters.a(Adapters.b(Adapters.c(ActiveAchievementTarget, true)))).fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementsQuery.Data(
                activeAchievementTargets = activeAchievementTargets
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery.Data) {
            writer.C("activeAchievementTargets")
            Adapters
                .b(Adapters.a(Adapters.b(Adapters.c(ActiveAchievementTarget, true)))).toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    object ActiveAchievementTarget : Adapter<AchievementsQuery.ActiveAchievementTarget> {
        /**
         * Only __typename is matched by name; the achievement fields are read by the fragment
         * adapter.
         */
        val RESPONSE_NAMES: List<String> = listOf (
            "__typename"
        )

        /**
         * Reads __typename first, then hands the same reader to the fragment adapter for the
         * remaining fields.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementsQuery.ActiveAchievementTarget {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // The fragment adapter reads from the same reader after the loop ends, so this call
            // must stay before it.
            reader.a0()
            val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader, customScalarAdapters)
            // A missing __typename throws NullPointerException here through !!, unlike the
            // nullable fields in the other adapters.
            return AchievementsQuery.ActiveAchievementTarget(
                __typename = __typename!!,
            achievementFragment = achievementFragment)
        }

        /**
         * Writes __typename, then lets the fragment adapter append its fields to the same object,
         * mirroring the read order.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery.ActiveAchievementTarget) {
            writer.C("__typename")
            Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
            AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer, customScalarAdapters, value.achievementFragment)
        }
    }
}
