/*
 * Holds seven nullable values for one log record, including an untyped meta value.
 */
package com.daltanor.cortex.models.graphql.fragment

import com.daltanor.cortex.models.graphql.type.DtStep

data class DtLogFragment(
  val googleAdsId: String?,
  val deviceId: String?,
  val userRazerId: String?,
  val dtCampaignId: String?,
  val packageName: String?,
  val meta: Any?,
  val step: DtStep?
)
