package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout
import com.daltanor.cortex.utils.endOfToday
import io.reactivex.functions.Function
import java.util.TimeZone

/**
 * Pairs a banner list with the end of the current day in the device's default time zone into a
 * BannerLayout. The end of the day is computed again on each apply.
 */
internal object DailyBannerLayoutMapper : Function<List<Banner>, BannerLayout> {
    override fun apply(t: List<Banner>): BannerLayout {
        val today = endOfToday(TimeZone.getDefault())
        return BannerLayout(today, t)
    }
}
