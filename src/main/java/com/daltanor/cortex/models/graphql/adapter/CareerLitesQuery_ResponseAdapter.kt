/*
 * Maps the JSON response of CareerLitesQuery to its model. Data holds an optional list of
 * ActiveAchievementTarget entries, and each entry carries three optional strings: id, iconUrl and
 * analyticsKey. Data.fromJson hands every array element to ActiveAchievementTarget.fromJson
 * through the obj(), nullable() and list() wrappers, and toJson walks the same path to write.
 * Every field can be null, so absent keys give null values rather than errors.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareerLitesQuery_ResponseAdapter {

  object Data : Adapter<CareerLitesQuery.Data> {
    val RESPONSE_NAMES = listOf("activeAchievementTargets")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareerLitesQuery.Data {
      var activeAchievementTargets: List<CareerLitesQuery.ActiveAchievementTarget?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // The array and each of its elements may be null. An empty array gives an empty list,
          // not null.
          0 -> activeAchievementTargets = ActiveAchievementTarget.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareerLitesQuery.Data(
        activeAchievementTargets = activeAchievementTargets
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareerLitesQuery.Data) {
      writer.name("activeAchievementTargets")
      ActiveAchievementTarget.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.activeAchievementTargets)
    }
  }

  object ActiveAchievementTarget : Adapter<CareerLitesQuery.ActiveAchievementTarget> {
    val RESPONSE_NAMES = listOf("id", "iconUrl", "analyticsKey")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CareerLitesQuery.ActiveAchievementTarget {
      var id: String? = null
      var iconUrl: String? = null
      var analyticsKey: String? = null
      // The loop ends once selectName returns -1. For {"iconUrl": "u", "id": "7"} it returns 1 and
      // then 0, and analyticsKey stays null.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          1 -> iconUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> analyticsKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareerLitesQuery.ActiveAchievementTarget(
        id = id,
        iconUrl = iconUrl,
        analyticsKey = analyticsKey
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CareerLitesQuery.ActiveAchievementTarget) {
      // Keys are always written in the order id, iconUrl, analyticsKey, with JSON null for missing
      // values.
      writer.name("id")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("iconUrl")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.iconUrl)

      writer.name("analyticsKey")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.analyticsKey)
    }
  }
}
