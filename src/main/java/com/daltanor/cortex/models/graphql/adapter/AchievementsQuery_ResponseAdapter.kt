/*
 * Converts AchievementsQuery responses whose targets are described by the AchievementFragment
 * fragment. Data reads the "activeAchievementTargets" array with each element object buffered. For
 * each element, ActiveAchievementTarget reads "__typename", rewinds, and then lets
 * AchievementFragmentImpl_ResponseAdapter read the same object's fields into achievementFragment.
 * On output, the typename and the fragment's fields are written into one flat object, not a nested
 * one.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementsQuery
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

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
                    // obj(true) buffers each element object instead of streaming it.
                    // ActiveAchievementTarget.fromJson depends on this, because it calls
                    // reader.rewind() to read the same object a second time.
                    0 -> activeAchievementTargets =
                        ActiveAchievementTarget.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementsQuery.Data(
                activeAchievementTargets = activeAchievementTargets
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery.Data) {
            writer.name("activeAchievementTargets")
            ActiveAchievementTarget.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    object ActiveAchievementTarget : Adapter<AchievementsQuery.ActiveAchievementTarget> {
        val RESPONSE_NAMES: List<String> = listOf (
            "__typename"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementsQuery.ActiveAchievementTarget {
            var __typename: String? = null
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            // After the loop the reader has moved past __typename. Rewinding returns it to the
            // start of the object, so the fragment adapter reads the whole object from its first
            // field.
            reader.rewind()
            val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader, customScalarAdapters)
            // __typename is required: if the object had no "__typename" field, the variable is
            // still null here and !! throws NullPointerException.
            return AchievementsQuery.ActiveAchievementTarget(
                __typename = __typename!!,
            achievementFragment = achievementFragment)
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementsQuery.ActiveAchievementTarget) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment adapter writes its fields straight after __typename into the same
            // object, which mirrors how fromJson reads both from that one object.
            AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer, customScalarAdapters, value.achievementFragment)
        }
    }
}
