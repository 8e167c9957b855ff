package com.daltanor.cortex.ui.achieve

import app.analytics.AnalyticsEventName as AnalyticsEvent
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.analytics.AnalyticsValues as AnalyticsProperty
import com.daltanor.cortex.analytics.AnalyticsValues as EventCategory
import com.daltanor.cortex.models.ui.DailyBanner
import app.analytics.logEventWithParams

fun trackMonthlyLoot(analytics: AnalyticsManager) {
    sendMonthlyLootTap(analytics)
}

fun trackDailyBannerClaimed(analytics: AnalyticsManager, achievementId: String) {
    sendDailyBannerClaimed(analytics, achievementId)
}

/**
 * Order is ignored. For example, [header, A, B] and [header, B, A] do not differ.
 */
fun bannerListsDiffer(
    oldList: List<Any>,
    newList: List<Any>
) = oldList.listsDiffer(newList)

private fun sendMonthlyLootTap(analytics: AnalyticsManager) {
    analytics.logEventWithParams(
        EventCategory.CATEGORY_REWARD,
        AnalyticsEvent.EVENT_ACTION_MONTHLY_LOOT_TAP
    )
}

private fun sendDailyBannerClaimed(analytics: AnalyticsManager, achievementId: String) {
    analytics.logEventWithParams(
        EventCategory.CATEGORY_REWARD,
        AnalyticsEvent.EVENT_DAILY_BANNER_CLAIMED,
        AnalyticsProperty.PROP_ACHIEVEMENT to achievementId
    )
}

// Lists differ when their sizes differ or when an entry after the first has no
// DailyBanner with the same achievement id among the other list's entries after the first
private fun List<Any>.listsDiffer(newList: List<Any>): Boolean {
    if (this.size != newList.size) {
        return true
    }
    // The first entries are skipped, so two empty lists do not differ. Any entry after the
    // first that is not a DailyBanner never matches, so it always counts as a difference.
    return this.drop(1).any { old ->
        newList.subList(1, newList.count()).none { new ->
            new is DailyBanner && old is DailyBanner && new.achievementId == old.achievementId
        }
    }
}
