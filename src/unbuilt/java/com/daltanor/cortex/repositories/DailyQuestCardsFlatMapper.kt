package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner

import g.c.a0
import g.c.g0
import g.c.l0.o

internal class DailyQuestCardsFlatMapper(
    val repository: DefaultAchievementRepository,
) : o<Boolean, g0<List<Banner>>> {
    override fun apply(isDailyQuestCardsDrawn: Boolean): g0<List<Banner>> {
        // Drawn: cached banners are preferred. Not drawn: cards are generated first, then banners
        // are refetched.
        return if (isDailyQuestCardsDrawn) {
            val cachedBanners = repository.achievementSource.observeDailyBanners().g()
            // Both a null and an empty cache fall back to querying the banner layout.
            if (cachedBanners.isNullOrEmpty()) {
                repository.achievementSource
                    .queryBannerLayout()
                    .map(BannerLayoutBannersMapper)
            } else {
                a0.just(cachedBanners)
            }
        } else {
            repository.achievementSource
                .generateDailyQuestCards()
                .map(GeneratedBannersMapper)
                .doOnSuccess(DailyQuestCardsDrawnConsumer(this))
        }
    }
}
