package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `SessionCheckType` enum.
 */
public enum class SessionCheckType(
  public val rawValue: String,
) {
  P2P_CAMPAIGN("P2P_CAMPAIGN"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("SessionCheckType", listOf("P2P_CAMPAIGN"))

    /**
     * Returns all [SessionCheckType] known values.
     */
    public fun knownValues(): Array<SessionCheckType> = arrayOf(
        P2P_CAMPAIGN)

    /**
     * Returns the [SessionCheckType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): SessionCheckType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
