package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.AppListQuery
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object AppListQuery_VariablesAdapter : a_2<AppListQuery> {

  /**
   * Variables are only written. Reading them always throws.
   */
  override fun fromJson(reader: f_2, customScalarAdapters: u_2): AppListQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: g_2, customScalarAdapters: u_2, value: AppListQuery) {
    // "ids" is the only variable this query writes.
    writer.C("ids")
    b_2.b(b_2.a(b_2.i)).toJson(writer, customScalarAdapters, value.ids)
  }
}
