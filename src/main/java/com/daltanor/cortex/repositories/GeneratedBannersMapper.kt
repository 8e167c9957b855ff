/*
 * Stateless Rx mapper that returns the achievementBanners of a generated BannerLayout;
 * DailyQuestCardsFlatMapper uses it after generateDailyQuestCards.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout

import io.reactivex.functions.Function

internal object GeneratedBannersMapper : Function<BannerLayout, List<Banner>> {
    override fun apply(it: BannerLayout): List<Banner> {
        return it.achievementBanners
    }
}
