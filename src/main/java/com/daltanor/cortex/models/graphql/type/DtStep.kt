package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `DtStep` enum.
 */
public enum class DtStep(
  public val rawValue: String,
) {
  AD_CLICK("AD_CLICK"),
  AD_INSTALL("AD_INSTALL"),
  P2P_SESSION_START("P2P_SESSION_START"),
  P2P_SESSION_FOREGROUND("P2P_SESSION_FOREGROUND"),
  P2P_REWARDED("P2P_REWARDED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("DtStep", listOf("AD_CLICK", "AD_INSTALL", "P2P_SESSION_START", "P2P_SESSION_FOREGROUND", "P2P_REWARDED"))

    /**
     * Returns all [DtStep] known values.
     */
    public fun knownValues(): Array<DtStep> = arrayOf(
        AD_CLICK,
        AD_INSTALL,
        P2P_SESSION_START,
        P2P_SESSION_FOREGROUND,
        P2P_REWARDED)

    /**
     * Returns the [DtStep] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): DtStep = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
