package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.fragment.AchievementFragmentImpl_ResponseAdapter
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareersQuery_ResponseAdapter {

  object Data : a_2<CareersQuery.Data> {
    val RESPONSE_NAMES = listOf("activeAchievementTargets")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareersQuery.Data {
      var activeAchievementTargets: List<CareersQuery.ActiveAchievementTarget?>? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> activeAchievementTargets = b_2.b(b_2.a(b_2.b(b_2.c(ActiveAchievementTarget, true)))).fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return CareersQuery.Data(
        activeAchievementTargets = activeAchievementTargets
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareersQuery.Data) {
      writer.C("activeAchievementTargets")
      b_2.b(b_2.a(b_2.b(b_2.c(ActiveAchievementTarget, true)))).toJson(writer, customScalarAdapters, value.activeAchievementTargets)
    }
  }

  object ActiveAchievementTarget : a_2<CareersQuery.ActiveAchievementTarget> {
    /**
     * Only "__typename" is read by name here. Every other field comes from the fragment adapter.
     */
    val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareersQuery.ActiveAchievementTarget {
      var __typename: String? = null
      while(true) {
        when (reader.U0(RESPONSE_NAMES)) {
          0 -> __typename = b_2.a.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // a0 runs on the same reader after the __typename loop and before the fragment adapter
      // reads. The fragment depends on this order.
      reader.a0()
      val achievementFragment = AchievementFragmentImpl_ResponseAdapter.AchievementFragment.fromJson(reader, customScalarAdapters)
      // __typename!! throws NullPointerException when the response had no "__typename" key.
      return CareersQuery.ActiveAchievementTarget(
        __typename = __typename!!,
        achievementFragment = achievementFragment
      )
    }

    override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareersQuery.ActiveAchievementTarget) {
      writer.C("__typename")
      b_2.a.toJson(writer, customScalarAdapters, value.__typename)

      // The fragment's keys follow "__typename" directly, with no enclosing key of their own.
      AchievementFragmentImpl_ResponseAdapter.AchievementFragment.toJson(writer, customScalarAdapters, value.achievementFragment)
    }
  }
}
