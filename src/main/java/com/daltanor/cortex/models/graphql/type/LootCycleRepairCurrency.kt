package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `LootCycleRepairCurrency` enum.
 */
public enum class LootCycleRepairCurrency(
  public val rawValue: String,
) {
  FREE("FREE"),
  SILVER("SILVER"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("LootCycleRepairCurrency", listOf("FREE", "SILVER"))

    /**
     * Returns all [LootCycleRepairCurrency] known values.
     */
    public fun knownValues(): Array<LootCycleRepairCurrency> = arrayOf(
        FREE,
        SILVER)

    /**
     * Returns the [LootCycleRepairCurrency] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): LootCycleRepairCurrency = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
