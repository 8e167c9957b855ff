package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CosmeticClaimType` enum.
 */
public enum class CosmeticClaimType(
  public val rawValue: String,
) {
  PURCHASABLE("PURCHASABLE"),
  FREE("FREE"),
  REDEEMABLE("REDEEMABLE"),
  REWARDED_VIDEO("REWARDED_VIDEO"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CosmeticClaimType", listOf("PURCHASABLE", "FREE", "REDEEMABLE", "REWARDED_VIDEO"))

    /**
     * Returns all [CosmeticClaimType] known values.
     */
    public fun knownValues(): Array<CosmeticClaimType> = arrayOf(
        PURCHASABLE,
        FREE,
        REDEEMABLE,
        REWARDED_VIDEO)

    /**
     * Returns the [CosmeticClaimType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CosmeticClaimType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
