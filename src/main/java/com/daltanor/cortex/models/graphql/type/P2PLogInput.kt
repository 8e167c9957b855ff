package com.daltanor.cortex.models.graphql.type

import com.apollographql.apollo3.api.Optional
import kotlin.Any
import kotlin.String

/**
 * The GraphQL `P2PLogInput` input object. meta is a JSON value; meta and partnerKey are left out
 * when absent.
 */
public data class P2PLogInput(
  public val campaignId: String,
  public val packageName: String,
  public val step: P2PStep,
  public val type: P2PLogType,
  public val meta: Optional<Any?> = Optional.Absent,
  public val partnerKey: Optional<String?> = Optional.Absent,
)
