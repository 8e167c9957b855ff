/*
 * Descriptor of schema union Content, whose possible types are Account and AchievementTarget.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.UnionType

public class Content {
  public companion object {
    public val type: UnionType = UnionType("Content", Account.type, AchievementTarget.type)
  }
}
