/*
 * Writes the variables of RegisterCompletedAchievementMutation as a single id string. fromJson
 * always throws, so this adapter is only for sending variables.
 */
package com.daltanor.cortex.models.graphql.adapter

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.RegisterCompletedAchievementMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters

public object RegisterCompletedAchievementMutation_VariablesAdapter :
    Adapter<RegisterCompletedAchievementMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RegisterCompletedAchievementMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: RegisterCompletedAchievementMutation,
  ) {
    // The caller must have a JSON object open. StringAdapter writes id as a non-null string.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
  }
}
