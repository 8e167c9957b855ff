/*
 * Side effect run when daily quest cards are newly generated: it refreshes the daily banners and
 * resets the envelope card badge.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import app.util.addTo

import io.reactivex.functions.Consumer

internal class DailyQuestCardsDrawnConsumer(
    private val mapper: DailyQuestCardsFlatMapper,
) : Consumer<List<Banner>> {
    override fun accept(t: List<Banner>) {
        // The refresh result is not observed, and the subscription is added to the repository's
        // disposable.
        mapper.repository.fetchDailyBanners(true, true)
            .subscribe()
            .addTo(mapper.repository.disposable)
        mapper.repository.achievementBadgeManager.resetEnvelopeCardBadge()
    }
}
