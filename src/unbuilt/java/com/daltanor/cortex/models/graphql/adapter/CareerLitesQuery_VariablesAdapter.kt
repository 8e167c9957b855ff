package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.CareerLitesQuery
import y.a_2
import y.b_2
import y.u_2

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "RedundantVisibilityModifier", "unused")
object CareerLitesQuery_VariablesAdapter : a_2<CareerLitesQuery> {

  /**
   * This adapter only writes variables. Any attempt to read one back always throws
   * IllegalStateException.
   */
  override fun fromJson(reader: f_2, customScalarAdapters: u_2): CareerLitesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: g_2, customScalarAdapters: u_2, value: CareerLitesQuery) {
    // "ids" is the only variable written for this query.
    writer.C("ids")
    b_2.b(b_2.a(b_2.i)).toJson(writer, customScalarAdapters, value.ids)
  }
}
