package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexRewardOriginType` enum.
 */
public enum class CortexRewardOriginType(
  public val rawValue: String,
) {
  ACHIEVEMENT("ACHIEVEMENT"),
  CORTEX_DAILY_REWARD("CORTEX_DAILY_REWARD"),
  CORTEX_CAMPAIGN("CORTEX_CAMPAIGN"),
  CORTEX_COMPETITION("CORTEX_COMPETITION"),
  TAPJOY("TAPJOY"),
  FYBER("FYBER"),
  GOAMA("GOAMA"),
  LOOT_CYCLE("LOOT_CYCLE"),
  LOOT_CYCLE_BONUS("LOOT_CYCLE_BONUS"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexRewardOriginType", listOf("ACHIEVEMENT", "CORTEX_DAILY_REWARD", "CORTEX_CAMPAIGN", "CORTEX_COMPETITION", "TAPJOY", "FYBER", "GOAMA", "LOOT_CYCLE", "LOOT_CYCLE_BONUS"))

    /**
     * Returns all [CortexRewardOriginType] known values.
     */
    public fun knownValues(): Array<CortexRewardOriginType> = arrayOf(
        ACHIEVEMENT,
        CORTEX_DAILY_REWARD,
        CORTEX_CAMPAIGN,
        CORTEX_COMPETITION,
        TAPJOY,
        FYBER,
        GOAMA,
        LOOT_CYCLE,
        LOOT_CYCLE_BONUS)

    /**
     * Returns the [CortexRewardOriginType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexRewardOriginType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
