package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `DeviceConvertionBlocker` enum.
 * The tree names none of this enum's schema values, so every value the server sends reads as
 * UNKNOWN__.
 */
public enum class DeviceConvertionBlocker(
  public val rawValue: String,
) {
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("DeviceConvertionBlocker", listOf())

    /**
     * Returns all [DeviceConvertionBlocker] known values.
     */
    public fun knownValues(): Array<DeviceConvertionBlocker> = arrayOf()

    /**
     * Returns the [DeviceConvertionBlocker] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): DeviceConvertionBlocker = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
