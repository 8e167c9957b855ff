package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexFeedCategory` enum.
 */
public enum class CortexFeedCategory(
  public val rawValue: String,
) {
  APP("APP"),
  CAMPAIGN("CAMPAIGN"),
  TAPJOY_CAMPAIGN("TAPJOY_CAMPAIGN"),
  STREAM("STREAM"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexFeedCategory", listOf("APP", "CAMPAIGN", "TAPJOY_CAMPAIGN", "STREAM"))

    /**
     * Returns all [CortexFeedCategory] known values.
     */
    public fun knownValues(): Array<CortexFeedCategory> = arrayOf(
        APP,
        CAMPAIGN,
        TAPJOY_CAMPAIGN,
        STREAM)

    /**
     * Returns the [CortexFeedCategory] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexFeedCategory = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
