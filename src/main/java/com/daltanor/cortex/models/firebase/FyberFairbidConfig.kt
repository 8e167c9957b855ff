/*
 * Gson model for one ad-placement setup: an optional environment name plus placement IDs for
 * display-ad and rewarded-video slots, each read from the JSON key shown beside it.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so an entry missing any key still parses with that value null. Some
 * Kotlin names differ from their keys, e.g. rewardedVideoCosmeticPlacementId reads
 * "rv_virtual_item_placement_id".
 */
data class FyberFairbidConfig(
    @SerializedName("env_name")
    val envName: String?,
    @SerializedName("da_discover_content_top_placement_id")
    val displayAdDiscoverContentTopPlacementId: String?,
    @SerializedName("da_discover_persist_banner_placement_id")
    val displayAdDiscoverPersistBannerPlacementId: String?,
    @SerializedName("da_silver_catalogs_content_top_placement_id")
    val displayAdCatalogsContentTopPlacementId: String?,
    @SerializedName("rv_dailyloot_placement_id")
    val rewardedVideoDailylootPlacementId: String?,
    @SerializedName("rv_virtual_item_placement_id")
    val rewardedVideoCosmeticPlacementId: String?,
    @SerializedName("rv_daily_bonus_loot_placement_id")
    val rewardedVideoDailyQuestBonusLootPlacementId: String?,
    @SerializedName("rv_achieve_bonus_silver_placement_id")
    val rewardedVideoAchieveBonusSilverPlacementId: String?,
    @SerializedName("rv_achieve_bonus_exp_placement_id")
    val rewardedVideoAchieveBonusExpPlacementId: String?,
    @SerializedName("rv_rewarded_play_bonus_exp_placement_id")
    val rewardedVideoRewardedPlayBonusExpPlacementId: String?,
    @SerializedName("rv_dailyloot_save_streak_placement_id")
    val rewardedVideoDailyLootSaveStreakPlacementId: String?,
)
