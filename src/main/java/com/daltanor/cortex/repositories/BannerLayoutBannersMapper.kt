/*
 * Stateless Rx mapper that returns the achievementBanners list of a queried BannerLayout;
 * DailyQuestCardsFlatMapper uses it after queryBannerLayout.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout

import io.reactivex.functions.Function

internal object BannerLayoutBannersMapper : Function<BannerLayout, List<Banner>> {
    override fun apply(it: BannerLayout): List<Banner> {
        return it.achievementBanners
    }
}
