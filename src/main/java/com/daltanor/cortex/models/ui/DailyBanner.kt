/*
 * Wraps an API Banner for display in banner slots, exposing its images, titles, deep link,
 * progress and claim data as read-through properties of the nested achievement. It adds UI flags
 * for placeholder, loading and claiming states, plus an optional rewarded video and OOBE card.
 * Because equals and hashCode are written by hand, the data class versions are not generated.
 * Equality is defined over the displayed content and the UI flags, so a changed claim state,
 * progress or loading flag makes two banners differ.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.achievement.AccessState
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.ClaimState

/**
 * Represents a banner that may be displayed in various banner slots
 */
data class DailyBanner(
        val banner: Banner,
        val isPlaceholder: Boolean = false,
        val isLoading: Boolean = false,
        val rewardedVideo: RewardedVideo? = null,
        /** True while a claim of this banner is in flight, so it shows as claiming. */
        val isClaiming: Boolean = false,
        /** The OOBE card shown with the daily loot banner, if any; its view time is kept here. */
        val oobeCard: OOBECard? = null
) {
    /**
     * Delegates to the primary constructor with isLoading passed as false; rewardedVideo,
     * isClaiming and oobeCard keep their defaults of null, false and null.
     */
    constructor(banner: Banner, isPlaceholder: Boolean = false) : this(banner, isPlaceholder, false)

    val imageUrl: String
        get() = banner.imageUrl

    /**
     * Falls back to the active imageUrl when the banner has no inactive image.
     */
    val inactiveImageUrl: String
        get() = banner.inactiveImageUrl ?: banner.imageUrl

    val customTitle: String?
        get() = banner.customTitle

    val title: String
        get() = banner.achievement.meta.title

    val deepLink: String?
        get() = banner.achievement.meta.deepLink

    val isDailyLoot: Boolean
        get() = banner.achievement.isDailyLoot

    /**
     * Action after completion is allowed exactly when the achievement is daily loot.
     */
    val isAllowActionAfterCompleted get() = isDailyLoot

    val isDailyBonusLoot: Boolean
        get() = banner.achievement.isDailyBonusLoot

    val currentProgress: Int
        get() = banner.achievement.progress.currentProgress

    val maxProgress: Int
        get() = banner.achievement.meta.maxProgress

    val accessState: AccessState?
        get() = banner.achievement.progress.accessState

    val claimState: ClaimState?
        get() = banner.achievement.progress.claimState

    val rewardUUID: String?
        get() = banner.achievement.meta.rewardUUID

    val achievementId: String
        get() = banner.achievement.meta.id

    val achievementAnalyticsKey: String?
        get() = banner.achievement.meta.analyticsKey

    // Compares the displayed banner content; isPlaceholder is not taken into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object that is not a DailyBanner before the cast below.
        if (javaClass != other?.javaClass) return false

        other as DailyBanner

        if (title != other.title) return false
        if (customTitle != other.customTitle) return false
        if (imageUrl != other.imageUrl) return false
        if (achievementId != other.achievementId) return false
        if (achievementAnalyticsKey != other.achievementAnalyticsKey) return false
        if (rewardUUID != other.rewardUUID) return false
        if (deepLink != other.deepLink) return false
        if (accessState != other.accessState) return false
        if (claimState != other.claimState) return false
        if (currentProgress != other.currentProgress) return false
        if (maxProgress != other.maxProgress) return false
        // Loading state, attached video and claiming state count as content, so toggling any makes
        // two banners unequal.
        if (isLoading != other.isLoading) return false
        if (rewardedVideo != other.rewardedVideo) return false
        if (isClaiming != other.isClaiming) return false

        return true
    }

    /**
     * Combines the same values as equals, in the same order, with the multiply-by-31 scheme, using
     * 0 for nulls. isClaiming is compared in equals but not mixed in here, so banners that differ
     * only in it share a hash while staying unequal, which the hash contract allows.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (customTitle?.hashCode() ?: 0)
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + achievementId.hashCode()
        result = 31 * result + (achievementAnalyticsKey?.hashCode() ?: 0)
        result = 31 * result + (rewardUUID?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (accessState?.hashCode() ?: 0)
        result = 31 * result + (claimState?.hashCode() ?: 0)
        // The Int progress values are added directly; an overflowing sum just wraps around, which
        // is harmless for a hash.
        result = 31 * result + currentProgress
        result = 31 * result + maxProgress
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + (rewardedVideo?.hashCode() ?: 0)
        return result
    }
}
