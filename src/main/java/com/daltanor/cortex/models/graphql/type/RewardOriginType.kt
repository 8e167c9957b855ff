package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `RewardOriginType` enum.
 * The tree names none of this enum's schema values, so every value the server sends reads as
 * UNKNOWN__.
 */
public enum class RewardOriginType(
  public val rawValue: String,
) {
  LOOT_CYCLE_BONUS("LOOT_CYCLE_BONUS"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("RewardOriginType", listOf("LOOT_CYCLE_BONUS"))

    /**
     * Returns all [RewardOriginType] known values.
     */
    public fun knownValues(): Array<RewardOriginType> = arrayOf(LOOT_CYCLE_BONUS)

    /**
     * Returns the [RewardOriginType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): RewardOriginType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
