/*
 * Reads and writes AchievementTargetRecurrenceType as a plain JSON string.
 * ActiveAchievementTargetFilterInput_InputAdapter wraps this object in nullable() and present() to
 * write its recurrenceType field.
 */
package com.daltanor.cortex.models.graphql.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.daltanor.cortex.models.graphql.type.AchievementTargetRecurrenceType

/**
 * Adapter for the Apollo `AchievementTargetRecurrenceType` enum.
 */
public object AchievementTargetRecurrenceType_ResponseAdapter :
    Adapter<AchievementTargetRecurrenceType> {
  /**
   * The string is asserted non-null with !! and then passed to safeValueOf for the lookup.
   */
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      AchievementTargetRecurrenceType =
      AchievementTargetRecurrenceType.safeValueOf(reader.nextString()!!)

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: AchievementTargetRecurrenceType,
  ) {
    // Writes rawValue as a single string scalar at the writer's current position.
    writer.value(value.rawValue)
  }
}
