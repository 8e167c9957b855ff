/*
 * Maps the GraphQL Int scalar to kotlin.Int through a static CustomScalarType descriptor.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLInt {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Int", "kotlin.Int")
  }
}
