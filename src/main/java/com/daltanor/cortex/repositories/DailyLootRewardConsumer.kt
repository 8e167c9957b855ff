/*
 * Handles a claimed daily loot reward. It logs an analytics event at once, then after a delay
 * sends the reward event through DailyLootBannerAction.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.reward.DailyLootReward
import com.daltanor.cortex.models.api.reward.Reward
import app.util.addTo
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

internal class DailyLootRewardConsumer(
    private val repository: DefaultAchievementRepository,
    private val todayReward: DailyLootReward?
) : Consumer<Reward> {
    override fun accept(t: Reward) {
        val isBonus = todayReward?.isBonus == true
        // Both values come from todayReward, not from the claimed reward t. With no todayReward,
        // analytics records 0 zsilver and no bonus.
        val zsilver = todayReward?.amount ?: 0

        repository.analyticsManager.eventDailyLootClaimed(zsilver, isBonus)

        // The 1500 ms wait runs off the calling thread, and any error is dropped. The subscription
        // is added to repository.disposable, so disposing that container cancels an event that is
        // still pending.
        Completable.timer(1500L, TimeUnit.MILLISECONDS)
            .andThen(Completable.fromAction(DailyLootBannerAction(repository, t)))
            .onErrorComplete()
            .subscribe()
            .addTo(repository.disposable)
    }
}
