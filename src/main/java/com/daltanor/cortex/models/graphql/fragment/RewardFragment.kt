/*
 * Holds one reward record from a GraphQL response. Every property is nullable, so a field the
 * server omits or sends as null stays null here.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.models.graphql.type.CortexRewardState
import com.daltanor.cortex.models.graphql.type.RewardOriginType

data class RewardFragment(
  val amount: Int?,
  val createdAt: String?,
  val currency: CortexRewardCurrency?,
  val origin: String?,
  val originType: RewardOriginType?,
  val state: CortexRewardState?,
  val userRazerId: String?,
  val uuid: String?
)
