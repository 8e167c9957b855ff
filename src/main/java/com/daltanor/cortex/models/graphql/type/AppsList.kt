/*
 * Descriptor of schema object type AppsList for compiled selection trees.
 */
package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.ObjectType

public class AppsList {
  public companion object {
    public val type: ObjectType = ObjectType.Builder(name = "AppsList").build()
  }
}
