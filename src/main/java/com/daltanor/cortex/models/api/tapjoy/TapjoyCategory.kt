/*
 * Maps GraphQL campaign categories to an app enum; lookups fall back to UNKNOWN or a caller-given
 * default, including for null.
 */
package com.daltanor.cortex.models.api.tapjoy

import com.daltanor.cortex.models.graphql.type.TapjoyCampaignCategory

enum class TapjoyCategory(val category: TapjoyCampaignCategory) {
    REGULAR(TapjoyCampaignCategory.REGULAR),
    PERSONALIZED(TapjoyCampaignCategory.PERSONALIZED),
    TIMED(TapjoyCampaignCategory.TIMED),
    UNKNOWN(TapjoyCampaignCategory.UNKNOWN__);

    companion object {
        @JvmStatic
        fun find(category: TapjoyCampaignCategory?): TapjoyCategory =
            find(category, UNKNOWN)

        @JvmStatic
        fun find(category: TapjoyCampaignCategory?, defaultValue: TapjoyCategory): TapjoyCategory {
            if (category == null) {
                return defaultValue
            }
            // Linear scan that returns the first constant whose wrapped category is equal,
            // otherwise the default.
            return values().firstOrNull { it.category == category } ?: defaultValue
        }
    }
}
