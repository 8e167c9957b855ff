package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.EnumType
import kotlin.Array
import kotlin.String

/**
 * The GraphQL `CortexRewardState` enum: a reward is created, claimed (paid out), failed, or its
 * claim was taken for fraud (not paid out).
 */
public enum class CortexRewardState(
  public val rawValue: String,
) {
  CREATED("CREATED"),
  CLAIMED("CLAIMED"),
  FAILED("FAILED"),
  FRAUDULENT("FRAUDULENT"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__"),
  ;

  public companion object {
    public val type: EnumType = EnumType("CortexRewardState", listOf("CREATED", "CLAIMED", "FAILED", "FRAUDULENT"))

    /**
     * Returns all [CortexRewardState] known values.
     */
    public fun knownValues(): Array<CortexRewardState> = arrayOf(CREATED, CLAIMED, FAILED, FRAUDULENT)

    /**
     * Returns the [CortexRewardState] that represents the specified [rawValue]; a value this client does not
     * know gives [UNKNOWN__].
     */
    public fun safeValueOf(rawValue: String): CortexRewardState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
