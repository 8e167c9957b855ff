/*
 * Maps the GraphQL ID scalar to kotlin.String through a static CustomScalarType descriptor.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.CustomScalarType

public class GraphQLID {
  public companion object {
    public val type: CustomScalarType = CustomScalarType("ID", "kotlin.String")
  }
}
