package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexRewardCurrency` enum.
 */
public enum class CortexRewardCurrency(
  public val rawValue: String,
) {
  EXP("EXP"),
  zSilver("zSilver"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexRewardCurrency", listOf("EXP", "zSilver"))

    /**
     * Returns all [CortexRewardCurrency] known values.
     */
    public fun knownValues(): Array<CortexRewardCurrency> = arrayOf(
        EXP,
        zSilver)

    /**
     * Returns the [CortexRewardCurrency] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexRewardCurrency = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
