/*
 * Reads and writes the CompletedAchievementsQuery response: Data takes
 * completedAchievementTargets, a JSON array whose elements are handed one by one to
 * CompletedAchievementTarget. Each element is buffered by obj(true), so CompletedAchievementTarget
 * can read __typename, rewind, and give the whole element to
 * AchievementFragmentImpl_ResponseAdapter. Nulls are allowed at two levels, for the whole list and
 * for each element. Writing follows the same path, putting __typename and the fragment's fields
 * into each element object.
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
import com.daltanor.cortex.models.graphql.CompletedAchievementsQuery
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter

object CompletedAchievementsQuery_ResponseAdapter {
  object Data : Adapter<CompletedAchievementsQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("completedAchievementTargets")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CompletedAchievementsQuery.Data {
      // Two levels of null: the whole list may be null, and so may any single element.
      var completedAchievementTargets: List<CompletedAchievementsQuery.CompletedAchievementTarget?>? = null
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          // The chain builds from the inside out: obj(true) buffers one element, nullable admits a
          // null element, list reads the JSON array, and the outer nullable admits a null field.
          // For example, [{…}, null] gives a list of two whose second entry is null, while a JSON
          // null gives no list at all.
          0 -> completedAchievementTargets = CompletedAchievementTarget.obj(
              true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CompletedAchievementsQuery.Data(
        completedAchievementTargets = completedAchievementTargets
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: CompletedAchievementsQuery.Data,
    ) {
      writer.name("completedAchievementTargets")
      // Uses the same chain as reading, so a null list is written as JSON null and null entries as
      // null array items.
      CompletedAchievementTarget.obj(
          true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.completedAchievementTargets)
    }
  }

  object CompletedAchievementTarget : Adapter<CompletedAchievementsQuery.CompletedAchievementTarget> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")


    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        CompletedAchievementsQuery.CompletedAchievementTarget {
      var __typename: String? = null
      // selectName skips fields other than __typename and returns -1 when the element has no more
      // fields.
      while(true) {
        when(reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Re-read the buffered object so the fragment adapter sees all of its fields
      reader.rewind()
      // Relies on each element being buffered by obj(true) in Data; without that, rewind could not
      // bring the reader back to the start of the element for the fragment adapter.
      val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader,
          customScalarAdapters)

      // The !! throws NullPointerException for any element that lacks __typename, failing the
      // whole response parse.
      return CompletedAchievementsQuery.CompletedAchievementTarget(
        __typename = __typename!!,
        achievementFragment = achievementFragment
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: CompletedAchievementsQuery.CompletedAchievementTarget,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // The fragment writes its fields into the element object already holding __typename.
      AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer,
          customScalarAdapters, value.achievementFragment)
    }
  }
}
