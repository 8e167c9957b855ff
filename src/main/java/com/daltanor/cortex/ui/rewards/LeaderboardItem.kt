/*
 * Carries the leaderboard ranking items as one rewards entry, with the same constant id for every
 * instance.
 */
package com.daltanor.cortex.ui.rewards

import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem

class LeaderboardItem(val leaderboardItems: List<LeaderboardNormalItem>) : RewardsItem {
    override val id: String
        get() = "SilverLeaderboardItem"
}
