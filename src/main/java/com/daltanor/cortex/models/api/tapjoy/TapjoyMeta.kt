/*
 * Holds a Tapjoy campaign's display data from a layout query result and derives time limits from
 * its category; only PERSONALIZED and TIMED are time-limited, and displayEndTime takes precedence
 * over fallbacks.
 */
package com.daltanor.cortex.models.api.tapjoy

import com.daltanor.cortex.models.graphql.LayoutQuery
import app.util.TimeUtils
import api.graphql.asEpochMillis

data class TapjoyMeta(
    val previewBannerUrl: String? = null,
    val placementName: String? = null,
    val referenceId: String? = null,
    val displayEndTime: Long? = null,
    val personalizedDurationMs: Long? = null,
    val endsAt: Long? = null,
    val popupBannerUrl: String? = null,
    val category: TapjoyCategory? = null,
    val uuid: String? = null,
    val userTags: List<String>? = null
) {
    constructor(data: LayoutQuery.TapjoyMeta) : this(
        previewBannerUrl = data.previewBannerUrl,
        placementName = data.placementName,
        referenceId = data.referenceId,
        displayEndTime = data.displayEndDate?.asEpochMillis(),
        personalizedDurationMs = data.personalizedDurationMinutes?.let { minutes ->
            minutes.toInt() * 60 * 1000L
        },
        endsAt = null,
        popupBannerUrl = data.popupBannerUrl,
        category = TapjoyCategory.find(data.category),
        uuid = data.uuid,
        userTags = data.userTags?.filterNotNull()
    )

    fun isTapjoyCampaignExpired(): Boolean {
        if (isTimeLimitedCampaign()) {
            val endsAt = displayEndTime
            return endsAt != null && endsAt < TimeUtils.now()
        }
        return false
    }

    fun isTimeLimitedCampaign(): Boolean =
        arrayOf(TapjoyCategory.PERSONALIZED, TapjoyCategory.TIMED).contains(category)

    fun getCampaignExpireTime(): Long? {
        if (category == TapjoyCategory.PERSONALIZED) {
            // Lacking an end date, a nonzero duration counts from now, so each call gives a later
            // time; zero or null gives null.
            return displayEndTime ?: personalizedDurationMs.takeIf { it != 0L }
                ?.let { expiry -> TimeUtils.now() + expiry }
        }
        if (category == TapjoyCategory.TIMED) {
            return displayEndTime ?: endsAt
        }
        return null
    }

    /**
     * True only when a time-limited campaign already has a fixed end date.
     */
    val isTimeLimitedTapjoyCampaignRegistered: Boolean
        get() = isTimeLimitedCampaign() && displayEndTime != null
}
