package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexResourceActionType` enum.
 */
public enum class CortexResourceActionType(
  public val rawValue: String,
) {
  DOWNLOAD("DOWNLOAD"),
  PLAY("PLAY"),
  LAUNCH("LAUNCH"),
  VIEW("VIEW"),
  REDEEM("REDEEM"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexResourceActionType", listOf("DOWNLOAD", "PLAY", "LAUNCH", "VIEW", "REDEEM"))

    /**
     * Returns all [CortexResourceActionType] known values.
     */
    public fun knownValues(): Array<CortexResourceActionType> = arrayOf(
        DOWNLOAD,
        PLAY,
        LAUNCH,
        VIEW,
        REDEEM)

    /**
     * Returns the [CortexResourceActionType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexResourceActionType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
