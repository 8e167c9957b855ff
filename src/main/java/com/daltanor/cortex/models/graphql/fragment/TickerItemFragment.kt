/*
 * Holds one ticker entry's amount, nickname and origin type, each nullable.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType

data class TickerItemFragment(
  val amount: Int?,
  val nickname: String?,
  val originType: CortexRewardOriginType?
)
