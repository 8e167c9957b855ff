/*
 * Returns true only for leaderboard, search-and-filter, filter-row and color-palette rewards
 * items.
 */
package com.daltanor.cortex.ui.rewards

fun RewardsItem.isRewardItemType(): Boolean {
    return this is LeaderboardItem
            || this is SearchAndFilterItem
            || this is FilterRowItem
            || this is ColorPalettes
}
