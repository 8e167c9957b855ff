package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `LeaderboardDateRangeType` enum.
 */
public enum class LeaderboardDateRangeType(
  public val rawValue: String,
) {
  DAILY("DAILY"),
  WEEKLY("WEEKLY"),
  MONTHLY("MONTHLY"),
  EVENT("EVENT"),
  ALL_TIME("ALL_TIME"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("LeaderboardDateRangeType", listOf("DAILY", "WEEKLY", "MONTHLY", "EVENT", "ALL_TIME"))

    /**
     * Returns all [LeaderboardDateRangeType] known values.
     */
    public fun knownValues(): Array<LeaderboardDateRangeType> = arrayOf(
        DAILY,
        WEEKLY,
        MONTHLY,
        EVENT,
        ALL_TIME)

    /**
     * Returns the [LeaderboardDateRangeType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): LeaderboardDateRangeType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
