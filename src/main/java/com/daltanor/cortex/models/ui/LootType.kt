package com.daltanor.cortex.models.ui

/**
 * How a day of the monthly loot cycle is shown: a bonus day whose bonus is not available is
 * Locked, every other day Default. Parcelled by name.
 */
enum class LootType {
    Default,
    Locked
}
