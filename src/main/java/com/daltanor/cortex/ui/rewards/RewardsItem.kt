package com.daltanor.cortex.ui.rewards

/**
 * One row of the rewards list (search bar, filters, leaderboard, catalog, placeholder); the id
 * tells rows apart between list updates.
 */
interface RewardsItem {
    val id: String
}
