package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `AchievementClaimState` enum.
 */
public enum class AchievementClaimState(
  public val rawValue: String,
) {
  AWAITING_CLAIM("AWAITING_CLAIM"),
  CLAIMED("CLAIMED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("AchievementClaimState", listOf("AWAITING_CLAIM", "CLAIMED"))

    /**
     * Returns all [AchievementClaimState] known values.
     */
    public fun knownValues(): Array<AchievementClaimState> = arrayOf(
        AWAITING_CLAIM,
        CLAIMED)

    /**
     * Returns the [AchievementClaimState] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): AchievementClaimState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
