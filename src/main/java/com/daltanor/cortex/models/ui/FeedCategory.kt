/*
 * Maps server feed categories to local constants through a lookup that falls back to a default,
 * which is Unknown unless the caller passes another.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.graphql.type.CortexFeedCategory

/**
 * Feed categories.
 * @param cortexFeedCategory Category from server
 */
enum class FeedCategory(
    private val cortexFeedCategory: CortexFeedCategory? = null
) {
    App(cortexFeedCategory = CortexFeedCategory.APP),
    Campaign(cortexFeedCategory = CortexFeedCategory.CAMPAIGN),
    TapjoyCampaign(cortexFeedCategory = CortexFeedCategory.TAPJOY_CAMPAIGN),
    Stream(cortexFeedCategory = CortexFeedCategory.STREAM),
    Unknown(cortexFeedCategory = CortexFeedCategory.UNKNOWN__);

    companion object {
        @JvmStatic
        @JvmOverloads
        fun find(category: CortexFeedCategory?, defaultValue: FeedCategory = Unknown): FeedCategory {
            category ?: return defaultValue

            // Scans constants in declaration order, so UNKNOWN__ matches Unknown and any value
            // with no constant returns defaultValue.
            return values().find { it.cortexFeedCategory == category } ?: defaultValue
        }
    }
}
