package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CosmeticState` enum.
 */
public enum class CosmeticState(
  public val rawValue: String,
) {
  LOCKED("LOCKED"),
  AVAILABLE("AVAILABLE"),
  UNLOCKED("UNLOCKED"),
  OWNED("OWNED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CosmeticState", listOf("LOCKED", "AVAILABLE", "UNLOCKED", "OWNED"))

    /**
     * Returns all [CosmeticState] known values.
     */
    public fun knownValues(): Array<CosmeticState> = arrayOf(
        LOCKED,
        AVAILABLE,
        UNLOCKED,
        OWNED)

    /**
     * Returns the [CosmeticState] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CosmeticState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
