package com.daltanor.cortex.models

/**
 * What watching a rewarded video (or completing an offer) pays out.
 */
enum class RewardedVideoCurrency {
    Silver,
    Cosmetic,
    Exp,
    MonthlyLootSaveStreak
}
