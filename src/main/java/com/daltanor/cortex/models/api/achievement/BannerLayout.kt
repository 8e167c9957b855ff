/*
 * Turns achievement fragments into a banner layout, keeping every fragment as a Banner and the
 * earliest reset time as the daily reset time; getBanners then hides banners whose isSupported
 * check fails.
 */
package com.daltanor.cortex.models.api.achievement

import app.util.TimeUtils
import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.fragment.AchievementFragment

data class BannerLayout(
    val dailyAchievementResetTime: Long,
    val achievementBanners: List<Banner>
) {
    @Throws(InvalidResponseException::class)
    constructor(dataList: List<AchievementFragment>) : this(
        determineDailyEarliestResetTime(dataList) ?: 0L,
        dataList.map { Banner(it) }
    )

    fun getBanners(): List<Banner> = achievementBanners.filter { it.isSupported() }

    companion object {
        private fun determineDailyEarliestResetTime(list: List<AchievementFragment>): Long? {
            // Fragments without a reset time are skipped; if none remain, minOrNull yields null
            // and the constructor stores 0 instead.
            return list.mapNotNull { fragment ->
                fragment.nextResetTime?.let { resetTime ->
                    TimeUtils.parseTimestamp(resetTime)
                }
            }.minOrNull()
        }
    }
}
