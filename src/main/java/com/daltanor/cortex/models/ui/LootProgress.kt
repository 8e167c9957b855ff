package com.daltanor.cortex.models.ui

/**
 * Where a loot day stands against today in its cycle: an earlier day, today, or a later day.
 */
enum class LootProgress {
    PastDay,
    Today,
    NextDay
}
