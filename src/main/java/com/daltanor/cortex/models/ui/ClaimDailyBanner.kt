/*
 * Pairs a DailyBanner with an optional ClaimedEntity that defaults to null.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.api.achievement.ClaimedEntity

data class ClaimDailyBanner(
    val dailyBanner: DailyBanner,
    val claimedEntity: ClaimedEntity? = null
)
