package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `AppProvider` enum.
 * The tree names none of this enum's schema values, so every value the server sends reads as
 * UNKNOWN__.
 */
public enum class AppProvider(
  public val rawValue: String,
) {
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("AppProvider", listOf())

    /**
     * Returns all [AppProvider] known values.
     */
    public fun knownValues(): Array<AppProvider> = arrayOf()

    /**
     * Returns the [AppProvider] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): AppProvider = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
