/*
 * Converts the JSON response of AchievementClaimStatesQuery to and from its Kotlin model classes
 * through Apollo's Adapter interface. Data reads the top-level "activeAchievementTargets" array
 * and hands each element to ActiveAchievementTarget, which fills six nullable fields. toJson walks
 * the same path in reverse. Both adapters follow one pattern: a RESPONSE_NAMES list whose index
 * order must match the when branches in fromJson. Neither adapter keeps state between calls.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.AchievementClaimStatesQuery
import com.daltanor.cortex.models.graphql.type.AchievementClaimState
import com.daltanor.cortex.models.graphql.type.AchievementState
import com.daltanor.cortex.models.graphql.type.adapter.AchievementClaimState_ResponseAdapter
import com.daltanor.cortex.models.graphql.type.adapter.AchievementState_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

/** @noinspection ALL*/
object AchievementClaimStatesQuery_ResponseAdapter {
    object Data : Adapter<AchievementClaimStatesQuery.Data> {
        /**
         * Position matters here: selectName reports a match by its index in this list, and branch
         * 0 in fromJson assumes "activeAchievementTargets" sits at index 0.
         */
        val RESPONSE_NAMES: List<String> = listOf (
            "activeAchievementTargets"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementClaimStatesQuery.Data {
            var activeAchievementTargets: List<AchievementClaimStatesQuery.ActiveAchievementTarget?>? = null
            // The loop stops as soon as selectName yields anything other than 0. If the field
            // never appears, the variable stays null and Data is built with a null list.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // Read the chain from the inside out: obj() parses one element object, the
                    // first nullable() lets an element be JSON null, list() reads the array, and
                    // the outer nullable() lets the whole field be null. Example: [null, {...}]
                    // yields a two-item list whose first item is null.
                    0 -> activeAchievementTargets =
                        ActiveAchievementTarget.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementClaimStatesQuery.Data(
                activeAchievementTargets = activeAchievementTargets
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementClaimStatesQuery.Data) {
            writer.name("activeAchievementTargets")
            ActiveAchievementTarget.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
        }
    }

    object ActiveAchievementTarget : Adapter<AchievementClaimStatesQuery.ActiveAchievementTarget> {
        /**
         * Indexes 0 to 5 match the when branches in fromJson one to one. Reordering this list, or
         * inserting a name without renumbering those branches, would assign values to the wrong
         * variables.
         */
        val RESPONSE_NAMES: List<String> = listOf (
            "id",
            "claimState",
            "silverRewardAmount",
            "expRewardAmount",
            "achievementState",
            "isAcknowledged"
        )

        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AchievementClaimStatesQuery.ActiveAchievementTarget {
            var id: String? = null
            var claimState: AchievementClaimState? = null
            var silverRewardAmount: Int? = null
            var expRewardAmount: Int? = null
            var achievementState: AchievementState? = null
            var isAcknowledged: Boolean? = null
            // Every field is optional, and any name that never arrives leaves its variable null.
            // For example, {"id":"a1"} yields a target with id "a1" and the other five fields
            // null.
            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                    // The enum adapters are wrapped in nullable(), so a JSON null becomes a Kotlin
                    // null instead of reaching the enum parser.
                    1 -> claimState = AchievementClaimState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    2 -> silverRewardAmount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    3 -> expRewardAmount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                    4 -> achievementState = AchievementState_ResponseAdapter.nullable().fromJson(reader, customScalarAdapters)
                    5 -> isAcknowledged = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }
            return AchievementClaimStatesQuery.ActiveAchievementTarget(
                id = id,
                claimState = claimState,
                silverRewardAmount = silverRewardAmount,
                expRewardAmount = expRewardAmount,
                achievementState = achievementState,
                isAcknowledged = isAcknowledged
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AchievementClaimStatesQuery.ActiveAchievementTarget) {
            // All six names are written in a fixed order, including those whose value is null, so
            // fromJson can read the output back into an equal object.
            writer.name("id")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
            writer.name("claimState")
            AchievementClaimState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.claimState)
            writer.name("silverRewardAmount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.silverRewardAmount)
            writer.name("expRewardAmount")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.expRewardAmount)
            writer.name("achievementState")
            AchievementState_ResponseAdapter.nullable().toJson(writer, customScalarAdapters, value.achievementState)
            writer.name("isAcknowledged")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAcknowledged)
        }
    }
}
