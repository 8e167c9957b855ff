/*
 * Reports a claimed daily loot reward to the reward manager as a RewardClaimed event. The event
 * carries the reward's amount, the ZSILVER currency name and the "daily_loot" source tag, and it
 * is sent only when run is called.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.events.RewardEvent
import io.reactivex.functions.Action

internal class DailyLootBannerAction(
    private val repository: DefaultAchievementRepository,
    private val reward: Reward
) : Action {
    override fun run() {
        repository.rewardManager.sendRewardEvent(RewardEvent.RewardClaimed(
            reward.amount,
            CortexCurrency.ZSILVER.name,
            "daily_loot"
        ))
    }
}
