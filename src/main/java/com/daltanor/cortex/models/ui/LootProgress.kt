package com.daltanor.cortex.models.ui

/**
 * Where a day of the monthly loot cycle stands against the cycle's current day. Parcelled by name.
 */
enum class LootProgress {
    PastDay,
    Today,
    NextDay
}
