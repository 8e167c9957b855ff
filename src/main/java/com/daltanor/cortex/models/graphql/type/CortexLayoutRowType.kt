package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexLayoutRowType` enum.
 */
public enum class CortexLayoutRowType(
  public val rawValue: String,
) {
  BANNER("BANNER"),
  TILE("TILE"),
  HERO("HERO"),
  BIG_BANNER("BIG_BANNER"),
  WIDE_BANNER("WIDE_BANNER"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexLayoutRowType", listOf("BANNER", "TILE", "HERO", "BIG_BANNER", "WIDE_BANNER"))

    /**
     * Returns all [CortexLayoutRowType] known values.
     */
    public fun knownValues(): Array<CortexLayoutRowType> = arrayOf(
        BANNER,
        TILE,
        HERO,
        BIG_BANNER,
        WIDE_BANNER)

    /**
     * Returns the [CortexLayoutRowType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexLayoutRowType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
