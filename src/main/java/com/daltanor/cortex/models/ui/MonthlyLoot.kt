/*
 * Converts a GraphQL loot cycle fragment into the UI MonthlyLootCycle model. Each non-null day
 * fragment becomes a LootDay. Its progress comes from comparing its day number with the cycle's
 * current day, and its type is Locked for a bonus day while the bonus is unavailable. It carries
 * one LootReward with the fragment's amount and currency. A missing or repeated day number, or a
 * missing cycle UUID, throws IllegalArgumentException; other missing values fall back to false,
 * zero or -1.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.reward.Reward
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleDayFragment
import com.daltanor.cortex.models.graphql.fragment.UserLootCycleFragment
import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType

fun UserLootCycleFragment.toMonthlyLootCycle(): MonthlyLootCycle {
    val lootDays: List<UserLootCycleDayFragment> = lootCycleDays?.mapNotNull { it?.userLootCycleDayFragment } ?: emptyList()
    // With -1 as the default for an unknown current day, every day numbered 0 or more compares as
    // NextDay.
    val todayNumber = currentDayNumber ?: -1
    val definedDays = mutableSetOf<Int>()
    // Days are built before the cycle ID is checked
    val days = lootDays.mapIndexed { index, fragment ->
        val dayNumber = fragment.dayNumber ?: throw IllegalArgumentException("Day number missing on item $index")
        // Set.add returns false on a repeat, so a cycle that lists day 3 twice is rejected rather
        // than producing two LootDays with the same id.
        if (!definedDays.add(dayNumber)) {
            throw IllegalArgumentException("Day $dayNumber already defined")
        }
        val purchasedReward = fragment.reward?.let { Reward(it) }
        val isBonusDay = fragment.isBonusDay == true
        val lootType = when {
            // A bonus day is Locked unless the cycle reports isBonusAvailable as true, so a null
            // flag also locks it.
            isBonusDay && isBonusAvailable != true -> LootType.Locked
            else -> LootType.Default
        }
        // For example, with todayNumber 5, day 7 is NextDay, day 2 is PastDay and day 5 is Today.
        val progress = when {
            dayNumber > todayNumber -> LootProgress.NextDay
            dayNumber < todayNumber -> LootProgress.PastDay
            else -> LootProgress.Today
        }
        // The cycle UUID prefixes each day id, as in "abc_4" for day 4, and is also stored as that
        // day's reward UUID.
        val parentUuid = uuid ?: ""
        // A day counts as claimed when the fragment says so or when its purchased Reward reports
        // itself claimed.
        LootDay(
            id = "${parentUuid}_${dayNumber}",
            dayNumber = dayNumber,
            lootRewards = listOfNotNull(
                (fragment.amount ?: 0).let {
                    // A null amount still yields a reward of 0, so each day always carries exactly
                    // one reward.
                    LootReward(
                        amount = it.toInt(),
                        currency = CortexCurrency.find(fragment.currency),
                        rewardUuid = parentUuid,
                        originType = if (isBonusDay) CortexRewardOriginType.LOOT_CYCLE_BONUS else CortexRewardOriginType.LOOT_CYCLE
                    )
                }
            ),
            createdReward = purchasedReward,
            type = lootType,
            isBonus = isBonusDay,
            isClaimed = fragment.isClaimed == true || purchasedReward?.isClaimed() == true,
            progress = progress
        )
    }
    // todayNumber reads currentDayNumber again with the same -1 default; this conversion always
    // leaves bonusLootReward null.
    return MonthlyLootCycle(
        uuid = uuid ?: throw IllegalArgumentException("Loot cycle ID must not be empty"),
        slugId = slug,
        lootDays = days,
        isAvailable = isAvailable == true,
        isBonusAvailable = isBonusAvailable == true,
        isRepairAvailable = isRepairAvailable == true,
        nextDailyResetTime = nextDayStartsAt?.time ?: 0L,
        todayNumber = currentDayNumber ?: -1,
        missedClaimChances = daysMissedNumber ?: 0,
        bonusLootReward = null
    )
}
