/*
 * Converts AchievementClaimState values to and from their JSON string form. It reads a string
 * token on the way in and writes the enum's rawValue on the way out.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.AchievementClaimState

/**
 * Adapter for the Apollo `AchievementClaimState` enum.
 */
public object AchievementClaimState_ResponseAdapter : Adapter<AchievementClaimState> {
  /**
   * The !! turns a null string result into a NullPointerException before safeValueOf is reached.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AchievementClaimState = AchievementClaimState.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AchievementClaimState,
  ) {
    writer.value(value.rawValue)
  }
}
