/*
 * Holds a nullable identifier, title, icon, start date and end date.
 */
package com.daltanor.cortex.models.graphql.fragment

import java.util.Date

data class LeaderboardEventFragment(
  val id: String?,
  val title: String?,
  val startDate: Date?,
  val endDate: Date?,
  val iconUrl: String?
)
