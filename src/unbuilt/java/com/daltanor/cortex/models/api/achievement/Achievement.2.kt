package com.daltanor.cortex.models.api.achievement

import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment

const val NO_MAX_PROGRESS = 1

const val NO_TITLE = "<no title>"

fun AchievementFragment.getAchievementRewardCurrency(): CortexCurrency {
    val expReward = expRewardAmount?.toLong()
    val silverReward = silverRewardAmount?.toLong()
    return getAchievementRewardCurrency(expReward, silverReward)
}

/**
 * EXP wins over silver when both are positive. A null, zero or negative amount counts as no
 * reward, so exp 0 with silver 5 gives ZSILVER.
 */
fun getAchievementRewardCurrency(expReward: Long? = null, silverReward: Long? = null): CortexCurrency =
    when {
        expReward != null && expReward > 0 -> CortexCurrency.EXP
        silverReward != null && silverReward > 0 -> CortexCurrency.ZSILVER
        else -> CortexCurrency.ACKNOWLEDGMENT
    }
