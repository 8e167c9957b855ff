/*
 * Maps AchievementState between a JSON string token and the enum. fromJson reads the next string
 * and hands it to safeValueOf, and toJson writes rawValue.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.AchievementState

/**
 * Adapter for the Apollo `AchievementState` enum.
 */
public object AchievementState_ResponseAdapter : Adapter<AchievementState> {
  /**
   * A null result fails at the !! assertion, so safeValueOf only ever receives a non-null string.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AchievementState = AchievementState.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AchievementState,
  ) {
    writer.value(value.rawValue)
  }
}
