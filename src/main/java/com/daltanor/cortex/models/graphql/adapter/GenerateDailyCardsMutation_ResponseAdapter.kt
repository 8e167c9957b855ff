/*
 * Parses the generateDailyCards mutation response: a nullable list of card entries, each of which
 * may itself be null. Each card is read in two passes. GenerateDailyCard first captures
 * __typename, then rewinds its buffered object so the AchievementFragment adapter can read every
 * field from the start. Writing reverses the path: Data writes the list, and each card writes
 * __typename followed by the fragment's fields in one object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.daltanor.cortex.models.graphql.GenerateDailyCardsMutation
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter

object GenerateDailyCardsMutation_ResponseAdapter {
    object Data : Adapter<GenerateDailyCardsMutation.Data> {
        /**
         * The index of each name is what selectName returns, so this single entry must stay at 0
         * to match the when branch.
         */
        val RESPONSE_NAMES: List<String> = listOf("generateDailyCards")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GenerateDailyCardsMutation.Data {
            var generateDailyCards: List<GenerateDailyCardsMutation.GenerateDailyCard?>? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    // The chain reads from the inside out: obj(true) buffers each card object for
                    // rewinding, nullable() allows a null card, list() reads the array, and the
                    // final nullable() allows a null list. For example, null gives null, [] gives
                    // an empty list, and [null] gives a list holding one null.
                    0 -> generateDailyCards = GenerateDailyCard.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            return GenerateDailyCardsMutation.Data(
                generateDailyCards = generateDailyCards
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GenerateDailyCardsMutation.Data) {
            writer.name("generateDailyCards")
            // Uses the same chain in reverse; each non-null card is written through
            // GenerateDailyCard.toJson.
            GenerateDailyCard.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.generateDailyCards)
        }
    }

    object GenerateDailyCard : Adapter<GenerateDailyCardsMutation.GenerateDailyCard> {
        /**
         * Only __typename is read in the first pass; everything else in the card is read by
         * AchievementFragment after the rewind.
         */
        val RESPONSE_NAMES: List<String> = listOf("__typename")

        @Suppress("NAME_SHADOWING")
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GenerateDailyCardsMutation.GenerateDailyCard {
            var __typename: String? = null

            while (true) {
                when (reader.selectName(RESPONSE_NAMES)) {
                    0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                    else -> break
                }
            }

            // Moves the reader back to the start of this card's buffered object. This works only
            // because Data wraps each card with obj(true).
            reader.rewind()
            val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader, customScalarAdapters)
            return GenerateDailyCardsMutation.GenerateDailyCard(
                __typename = __typename!!,
                achievementFragment = achievementFragment
            )
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: GenerateDailyCardsMutation.GenerateDailyCard) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The fragment adds its fields to the same JSON object right after __typename, without
            // a separate name.
            AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer, customScalarAdapters, value.achievementFragment)
        }
    }
}
