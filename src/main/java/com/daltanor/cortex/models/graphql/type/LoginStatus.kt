package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `LoginStatus` enum.
 */
public enum class LoginStatus(
  public val rawValue: String,
) {
  LoggedIn("LoggedIn"),
  Guest("Guest"),
  LoggedOut("LoggedOut"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("LoginStatus", listOf("LoggedIn", "Guest", "LoggedOut"))

    /**
     * Returns all [LoginStatus] known values.
     */
    public fun knownValues(): Array<LoginStatus> = arrayOf(
        LoggedIn,
        Guest,
        LoggedOut)

    /**
     * Returns the [LoginStatus] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): LoginStatus = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
