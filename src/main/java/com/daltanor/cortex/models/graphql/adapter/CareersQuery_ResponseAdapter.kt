/*
 * Reads and writes the CareersQuery response. Each active achievement target is parsed twice from
 * the same JSON object: once for __typename, and again after a rewind by the AchievementFragment
 * adapter. Data wraps ActiveAchievementTarget with obj(true), which buffers the whole object so
 * the rewind is possible. On output, the target writes __typename and then lets the fragment
 * adapter add its fields to the same object.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareersQuery_ResponseAdapter {

  object Data : Adapter<CareersQuery.Data> {
    val RESPONSE_NAMES = listOf("activeAchievementTargets")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareersQuery.Data {
      var activeAchievementTargets: List<CareersQuery.ActiveAchievementTarget?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(true) is needed here instead of obj() because ActiveAchievementTarget.fromJson
          // rewinds the reader. Without buffering, the fragment adapter could not read the object
          // again.
          0 -> activeAchievementTargets = ActiveAchievementTarget.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareersQuery.Data(
        activeAchievementTargets = activeAchievementTargets
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareersQuery.Data) {
      writer.name("activeAchievementTargets")
      ActiveAchievementTarget.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
    }
  }

  object ActiveAchievementTarget : Adapter<CareersQuery.ActiveAchievementTarget> {
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareersQuery.ActiveAchievementTarget {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // __typename uses the non-null StringAdapter, so a JSON null here fails the read.
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The loop above has passed every key, so this returns the reader to the start of the
      // object. Without it, the fragment adapter would find nothing left to read.
      reader.rewind()
      val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader, customScalarAdapters)
      return CareersQuery.ActiveAchievementTarget(
        __typename = __typename!!,
        achievementFragment = achievementFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareersQuery.ActiveAchievementTarget) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // No key name is written first. The fragment adapter adds its own keys to the object already
      // opened for __typename.
      AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer, customScalarAdapters, value.achievementFragment)
    }
  }
}
