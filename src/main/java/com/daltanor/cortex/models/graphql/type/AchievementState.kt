package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `AchievementState` enum.
 */
public enum class AchievementState(
  public val rawValue: String,
) {
  LOCKED("LOCKED"),
  AVAILABLE("AVAILABLE"),
  COMPLETED("COMPLETED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("AchievementState", listOf("LOCKED", "AVAILABLE", "COMPLETED"))

    /**
     * Returns all [AchievementState] known values.
     */
    public fun knownValues(): Array<AchievementState> = arrayOf(
        LOCKED,
        AVAILABLE,
        COMPLETED)

    /**
     * Returns the [AchievementState] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): AchievementState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
