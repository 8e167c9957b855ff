/*
 * Exposes the GraphQL object type RewardedPlayMeta as a static ObjectType descriptor, keyed by
 * schema name.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.ObjectType

public class RewardedPlayMeta {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "RewardedPlayMeta").build()
  }
}
