package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `DataType` enum.
 */
public enum class DataType(
  public val rawValue: String,
) {
  ACCOUNT("ACCOUNT"),
  ACHIEVEMENT_TARGET("ACHIEVEMENT_TARGET"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("DataType", listOf("ACCOUNT", "ACHIEVEMENT_TARGET"))

    /**
     * Returns all [DataType] known values.
     */
    public fun knownValues(): Array<DataType> = arrayOf(
        ACCOUNT,
        ACHIEVEMENT_TARGET)

    /**
     * Returns the [DataType] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): DataType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
