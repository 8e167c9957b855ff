/*
 * Feature flags deserialized by Gson, each read from the snake_case JSON key named in its
 * annotation. The silver tutorial flag is not a constructor property, so it is read from the
 * onboarding flag on each access and is left out of equals and toString.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class AppConfig(
    @SerializedName("is_achievement_push_message_enabled")
    val isAchievementPushMessageEnabled: Boolean,
    @SerializedName("should_display_banned_reason")
    val shouldDisplayBannedReason: Boolean,
    @SerializedName("should_shorten_onboarding_tutorial")
    val isShortenOnboardingTutorial: Boolean,
    @SerializedName("should_show_daily_loot_tutorial")
    val shouldShowDailyLootTutorial: Boolean
) {
    /** Silver onboarding tutorial shares the same flag */
    val shouldShortenSilverTutorial get() = isShortenOnboardingTutorial
}
