/*
 * Descriptor of schema object type CortexReward for compiled selection trees.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.ObjectType

public class CortexReward {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "CortexReward").build()
  }
}
