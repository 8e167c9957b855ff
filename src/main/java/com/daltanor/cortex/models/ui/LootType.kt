package com.daltanor.cortex.models.ui

/**
 * How a loot day tile is drawn: a regular day, or a bonus day that is still locked.
 */
enum class LootType {
    Default,
    Locked
}
