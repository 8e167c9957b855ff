package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `P2PLogType` enum.
 */
public enum class P2PLogType(
  public val rawValue: String,
) {
  DT("DT"),
  PARTNER("PARTNER"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("P2PLogType", listOf("DT", "PARTNER"))

    /**
     * Returns all [P2PLogType] known values.
     */
    public fun knownValues(): Array<P2PLogType> = arrayOf(
        DT,
        PARTNER)

    /**
     * Returns the [P2PLogType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): P2PLogType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
