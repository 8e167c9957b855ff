package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CosmeticType` enum.
 */
public enum class CosmeticType(
  public val rawValue: String,
) {
  FRAME("FRAME"),
  LEVEL_DECOR("LEVEL_DECOR"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CosmeticType", listOf("FRAME", "LEVEL_DECOR"))

    /**
     * Returns all [CosmeticType] known values.
     */
    public fun knownValues(): Array<CosmeticType> = arrayOf(
        FRAME,
        LEVEL_DECOR)

    /**
     * Returns the [CosmeticType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CosmeticType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
