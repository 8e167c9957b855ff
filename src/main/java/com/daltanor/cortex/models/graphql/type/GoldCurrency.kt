package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `GoldCurrency` enum: the ISO code of a Gold wallet's currency. USD is the one code
 * this client knows; any other code reads as [UNKNOWN__].
 */
public enum class GoldCurrency(
  public val rawValue: String,
) {
  USD("USD"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("GoldCurrency", listOf("USD"))

    /**
     * Returns all [GoldCurrency] known values.
     */
    public fun knownValues(): Array<GoldCurrency> = arrayOf(USD)

    /**
     * Returns the [GoldCurrency] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): GoldCurrency = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
