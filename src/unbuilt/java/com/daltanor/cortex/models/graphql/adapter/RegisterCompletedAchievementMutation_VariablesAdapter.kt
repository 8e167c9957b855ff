package com.daltanor.cortex.models.graphql.adapter

import c0.f_2
import c0.g_2
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import y.a_2
import y.b_2
import y.u_2

public object RegisterCompletedAchievementMutation_VariablesAdapter :
    a_2<RegisterCompletedAchievementMutation> {
  override fun fromJson(reader: f_2, customScalarAdapters: u_2):
      RegisterCompletedAchievementMutation {
    // Variables are only written; fromJson always throws.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: g_2,
    customScalarAdapters: u_2,
    `value`: RegisterCompletedAchievementMutation,
  ) {
    // The id is written under the key "id", the only variable this mutation sends.
    writer.C("id")
    b_2.a.toJson(writer, customScalarAdapters, value.id)
  }
}
