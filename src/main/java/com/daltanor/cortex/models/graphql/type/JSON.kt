package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * Values stay as the parsed JSON (maps, lists, strings, numbers, booleans).
 */
public class JSON {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("JSON", "kotlin.Any")
  }
}
