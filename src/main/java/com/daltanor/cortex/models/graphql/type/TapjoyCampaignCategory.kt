package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `TapjoyCampaignCategory` enum.
 */
public enum class TapjoyCampaignCategory(
  public val rawValue: String,
) {
  REGULAR("REGULAR"),
  PERSONALIZED("PERSONALIZED"),
  TIMED("TIMED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("TapjoyCampaignCategory", listOf("REGULAR", "PERSONALIZED", "TIMED"))

    /**
     * Returns all [TapjoyCampaignCategory] known values.
     */
    public fun knownValues(): Array<TapjoyCampaignCategory> = arrayOf(
        REGULAR,
        PERSONALIZED,
        TIMED)

    /**
     * Returns the [TapjoyCampaignCategory] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): TapjoyCampaignCategory = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
