/*
 * Pairs a claimed reward with the daily loot it came from.
 */
package com.daltanor.cortex.ui.dna.dailyloot

import com.daltanor.cortex.models.api.reward.DailyLoot
import com.daltanor.cortex.models.api.reward.Reward

data class DailyRewardClaimed(val reward: Reward, val dailyLoot: DailyLoot)
