/*
 * Chooses where the daily quest banners come from, based on whether the cards were already drawn.
 * Drawn cards reuse the cached banners or query the layout. Undrawn cards are generated, and their
 * success triggers a banner refresh and a badge reset.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class DailyQuestCardsFlatMapper(
    val repository: DefaultAchievementRepository,
) : Function<Boolean, SingleSource<List<Banner>>> {
    override fun apply(isDailyQuestCardsDrawn: Boolean): SingleSource<List<Banner>> {
        return if (isDailyQuestCardsDrawn) {
            val cachedBanners = repository.achievementSource.observeDailyBanners().getValue()
            // An empty cached list counts as a miss, just like null, and forces a layout query.
            if (cachedBanners.isNullOrEmpty()) {
                repository.achievementSource
                    .queryBannerLayout()
                    .map(BannerLayoutBannersMapper)
            } else {
                Single.just(cachedBanners)
            }
        } else {
            // Passes this mapper so that the consumer can reach the repository.
            repository.achievementSource
                .generateDailyQuestCards()
                .map(GeneratedBannersMapper)
                .doOnSuccess(DailyQuestCardsDrawnConsumer(this))
        }
    }
}
