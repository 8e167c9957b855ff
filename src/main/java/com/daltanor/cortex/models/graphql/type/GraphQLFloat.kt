/*
 * Maps the GraphQL Float scalar to kotlin.Double through a static CustomScalarType descriptor.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLFloat {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("Float", "kotlin.Double")
  }
}
