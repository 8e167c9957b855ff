/*
 * Pairs a loot day with the reward claimed for it.
 */
package app.loot

import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.ui.LootDay

data class ClaimedLootDayReward (
    val lootDay: LootDay,
    val reward: Reward
)
