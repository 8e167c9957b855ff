/*
 * Holds nullable icon and name text plus numeric level, XP and silver values for one rank.
 */
package com.daltanor.cortex.models.graphql.fragment

data class EliteRankFragment(
  val iconUrl: String?,
  val smallIconUrl: String?,
  val name: String?,
  val minLevelRequired: Int?,
  val sessionTrackerXpAmount: Int?,
  val bonusDailyLootSilverAmount: Int?,
  val silverPerRankReward: Int?
)
