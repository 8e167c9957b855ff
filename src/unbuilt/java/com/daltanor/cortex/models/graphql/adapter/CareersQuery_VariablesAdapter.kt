package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.CareersQuery
import com.daltanor.cortex.models.graphql.type.adapter.ActiveAchievementTargetFilterInput_InputAdapter
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareersQuery_VariablesAdapter : a_2<CareersQuery> {

  /**
   * Reading variables is never supported. This always throws.
   */
  override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareersQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareersQuery) {
    // "filter" is the only variable. Its value goes through
    // ActiveAchievementTargetFilterInput_InputAdapter.
    writer.C("filter")
    b_2.b(b_2.d(ActiveAchievementTargetFilterInput_InputAdapter, false, 1, null)).toJson(writer, customScalarAdapters, value.filter)
  }
}
