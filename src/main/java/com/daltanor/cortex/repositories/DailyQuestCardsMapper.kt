/*
 * Turns banners into DailyQuestCard UI models and flags each card whose remote image is already in
 * the disk cache.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.ui.DailyQuestCard
import com.daltanor.cortex.widget.ImageCacheChecker as FrescoUtils

import io.reactivex.functions.Function

internal object DailyQuestCardsMapper : Function<List<Banner>, List<DailyQuestCard>> {
    override fun apply(achievementBanners: List<Banner>): List<DailyQuestCard> {
        val cards = achievementBanners.map { DailyQuestCard(it) }
        return cards.map {
            // blockingGet blocks the calling thread once per card until the cache check completes.
            val isRemoteCardImageCached = FrescoUtils.isInDiskCache(it.remoteCardImage).blockingGet()
            it.copy(isRemoteCardImageCached = isRemoteCardImageCached)
        }
    }
}
