package com.daltanor.cortex.models.api.achievement

import android.os.Parcelable
import com.daltanor.cortex.models.CortexCurrency
import com.daltanor.cortex.models.api.reward.Reward
import kotlinx.parcelize.Parcelize

/**
 * An achievement the user has claimed, with the reward the claim paid ([reward] stays null for an
 * achievement that only needs acknowledging) and, when the achievement completed a career, that
 * career.
 */
@Parcelize
data class ClaimedEntity @JvmOverloads constructor(
    val achievement: Achievement,
    var reward: Reward? = null,
    var acknowledgedCareer: Career? = null
) : Parcelable {

    /** The XP the claim paid, or null when it paid none. */
    val xpRewardAmount: Long?
        get() = reward?.takeIf { it.currency == CortexCurrency.EXP }?.amount?.toLong()

    /** The Silver the claim paid, or null when it paid none. */
    val silverRewardAmount: Long?
        get() = reward?.takeIf { it.currency == CortexCurrency.ZSILVER }?.amount?.toLong()
}
