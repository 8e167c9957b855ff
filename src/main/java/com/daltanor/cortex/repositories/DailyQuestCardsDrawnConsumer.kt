package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import app.util.addTo

import g.c.l0.g_2

internal class DailyQuestCardsDrawnConsumer(
    private val mapper: DailyQuestCardsFlatMapper,
) : g_2<List<Banner>> {
    /**
     * The generated list is ignored. Daily banners are refetched with both flags true, then the
     * envelope badge is reset.
     */
    override fun accept(t: List<Banner>) {
        mapper.repository.fetchDailyBanners(true, true)
            .z()
            .addTo(mapper.repository.disposable)
        mapper.repository.achievementBadgeManager.resetEnvelopeCardBadge()
    }
}
