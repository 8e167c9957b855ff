package app.loot

import com.daltanor.cortex.models.ui.LootDay

/**
 * Told by [LootDayAdapter] when the user taps today's unclaimed loot day.
 */
interface LootDayListener {
    fun onLootDayClicked(lootDay: LootDay)
}
