package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `LootCycleRepairState` enum.
 */
public enum class LootCycleRepairState(
  public val rawValue: String,
) {
  NEW("NEW"),
  PENDING("PENDING"),
  CLAIMED("CLAIMED"),
  FAILED("FAILED"),
  EXPIRED("EXPIRED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("LootCycleRepairState", listOf("NEW", "PENDING", "CLAIMED", "FAILED", "EXPIRED"))

    /**
     * Returns all [LootCycleRepairState] known values.
     */
    public fun knownValues(): Array<LootCycleRepairState> = arrayOf(
        NEW,
        PENDING,
        CLAIMED,
        FAILED,
        EXPIRED)

    /**
     * Returns the [LootCycleRepairState] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): LootCycleRepairState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
