/*
 * Orders daily banners by achievementId using compareValues, which ranks a null value before any
 * non-null one.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.ui.DailyBanner

internal class DailyBannerAchievementIdComparator : Comparator<DailyBanner> {
    override fun compare(o1: DailyBanner, o2: DailyBanner): Int {
        return compareValues(o1.achievementId, o2.achievementId)
    }
}
