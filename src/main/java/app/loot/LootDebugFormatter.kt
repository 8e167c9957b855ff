package app.loot

import app.util.formatDateTime
import com.daltanor.cortex.models.ui.MonthlyLootCycle

/**
 * The debug lines shown under the monthly loot grid for testers: which cycle this is, today's
 * day, the next daily reset and what can still be claimed or repaired.
 */
object LootDebugFormatter {
    fun format(lootCycle: MonthlyLootCycle): String = listOf(
        "cycle: ${lootCycle.uuid} (${lootCycle.slugId})",
        "today: day ${lootCycle.todayNumber} of ${lootCycle.lootDays.size}",
        "next reset: ${lootCycle.nextDailyResetTime.formatDateTime()}",
        "available: ${lootCycle.isAvailable}, bonus: ${lootCycle.isBonusAvailable}, repair: ${lootCycle.isRepairAvailable}",
        "missed claim chances: ${lootCycle.missedClaimChances}"
    ).joinToString("\n")
}
