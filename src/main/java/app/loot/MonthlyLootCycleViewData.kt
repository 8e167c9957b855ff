/*
 * Pairs a monthly loot cycle with whether the list should scroll to the current day.
 */
package app.loot

import com.daltanor.cortex.models.ui.MonthlyLootCycle

data class MonthlyLootCycleViewData(val monthlyLootCycle: MonthlyLootCycle, val scrollToCurrentDay: Boolean)
