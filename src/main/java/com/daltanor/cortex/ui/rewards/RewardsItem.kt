package com.daltanor.cortex.ui.rewards

/** One entry of the Rewards list; [id] is the list model's id and stays the same across updates. */
interface RewardsItem {
    val id: String
}
