/*
 * Holds one loot cycle read from a GraphQL response. Every field may be null, and each day entry
 * wraps a nested day fragment.
 */
package com.daltanor.cortex.models.graphql.fragment

import java.util.Date

data class UserLootCycleFragment(
    val uuid: String?,
    val slug: String?,
    val title: String?,
    val isAvailable: Boolean?,
    val isBonusAvailable: Boolean?,
    val isRepairAvailable: Boolean?,
    val nextDayStartsAt: Date?,
    val currentDayNumber: Int?,
    val currentCycleNumber: Int?,
    val daysMissedNumber: Int?,
    val cycleDaysSkipsNumber: Int?,
    val streakRepairDaysLimit: Int?,
    val lootCycleDays: List<LootCycleDay?>?,
) {
    /**
     * One day entry: its type name plus the day data in UserLootCycleDayFragment.
     */
    data class LootCycleDay(
        val __typename: String,
        val userLootCycleDayFragment: UserLootCycleDayFragment,
    )
}
