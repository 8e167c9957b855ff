/*
 * Maps the GraphQL Boolean scalar to kotlin.Boolean through a static CustomScalarType descriptor.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLBoolean {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Boolean", "kotlin.Boolean")
  }
}
