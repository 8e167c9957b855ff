/*
 * Lists the five rewarded-video placements that RewardedVideoSource fetches by and keys its video
 * subjects on.
 */
package com.daltanor.cortex.managers;

public enum RewardedVideoPlacementType {
    DAILY_LOOT,
    COSMETIC,
    DAILY_QUEST_BONUS_LOOT,
    ACHIEVE_BONUS_SILVER,
    ACHIEVE_BONUS_EXP
}
