package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareerLitesQuery_ResponseAdapter {

  object Data : a_2<CareerLitesQuery.Data> {
    val RESPONSE_NAMES = listOf("activeAchievementTargets")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareerLitesQuery.Data {
      // Plain List is the collection type here because this file declares no object named List.
      var activeAchievementTargets: List<CareerLitesQuery.ActiveAchievementTarget?>? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          // Each element is read by the ActiveAchievementTarget object below.
          0 -> activeAchievementTargets = b_2.b(b_2.a(b_2.b(b_2.d(ActiveAchievementTarget, false, 1, null)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareerLitesQuery.Data(
        activeAchievementTargets = activeAchievementTargets
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareerLitesQuery.Data) {
      writer.C("activeAchievementTargets")
      b_2.b(b_2.a(b_2.b(b_2.d(ActiveAchievementTarget, false, 1, null)))).toJson(writer, customScalarAdapters, value.activeAchievementTargets)
    }
  }

  object ActiveAchievementTarget : a_2<CareerLitesQuery.ActiveAchievementTarget> {
    /**
     * "id", "iconUrl" and "analyticsKey" map to branches 0, 1 and 2. Any other index stops the
     * loop.
     */
    val RESPONSE_NAMES = listOf("id", "iconUrl", "analyticsKey")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareerLitesQuery.ActiveAchievementTarget {
      var id: String? = null
      var iconUrl: String? = null
      var analyticsKey: String? = null
      // Keys may come in any order. One that is absent leaves its field null, and nothing here
      // rejects that.
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> id = b_2.i.fromJson(reader, customScalarAdapters)
          1 -> iconUrl = b_2.i.fromJson(reader, customScalarAdapters)
          2 -> analyticsKey = b_2.i.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareerLitesQuery.ActiveAchievementTarget(
        id = id,
        iconUrl = iconUrl,
        analyticsKey = analyticsKey
      )
    }

    /**
     * Keys are written in the same order as RESPONSE_NAMES.
     */
    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareerLitesQuery.ActiveAchievementTarget) {
      writer.C("id")
      b_2.i.toJson(writer, customScalarAdapters, value.id)

      writer.C("iconUrl")
      b_2.i.toJson(writer, customScalarAdapters, value.iconUrl)

      writer.C("analyticsKey")
      b_2.i.toJson(writer, customScalarAdapters, value.analyticsKey)
    }
  }
}
