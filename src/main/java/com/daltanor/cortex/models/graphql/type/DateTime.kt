package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * Values are [java.util.Date]; the client registers the adapter for this type.
 */
public class DateTime {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("DateTime", "java.util.Date")
  }
}
