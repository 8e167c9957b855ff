package com.daltanor.cortex.models.ui

/**
 * How rare a daily-quest card is, from lowest to highest. DailyQuestCard picks it from the
 * quest's reward unless the quest names one, and parcels it by name.
 */
enum class Rarity {
    Common,
    Rare,
    Epic,
    Legendary
}
