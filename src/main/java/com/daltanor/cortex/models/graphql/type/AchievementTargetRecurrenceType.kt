package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `AchievementTargetRecurrenceType` enum.
 */
public enum class AchievementTargetRecurrenceType(
  public val rawValue: String,
) {
  ONCE_OFF("ONCE_OFF"),
  DAILY("DAILY"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("AchievementTargetRecurrenceType", listOf("ONCE_OFF", "DAILY"))

    /**
     * Returns all [AchievementTargetRecurrenceType] known values.
     */
    public fun knownValues(): Array<AchievementTargetRecurrenceType> = arrayOf(
        ONCE_OFF,
        DAILY)

    /**
     * Returns the [AchievementTargetRecurrenceType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): AchievementTargetRecurrenceType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
