/*
 * Loot rarity tiers, found by case-insensitive name; a null or unmatched name gives null.
 */
package com.daltanor.cortex.models.ui

enum class LootRarity {
    Purple, Orange, Blue, Green, Unknown;

    companion object {
        fun findByName(name: String?): LootRarity? {
            name ?: return null
            return values().firstOrNull { it.name.equals(name, ignoreCase = true) }
        }
    }
}
