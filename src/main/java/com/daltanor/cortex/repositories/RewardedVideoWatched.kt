/*
 * Carries one reward event: the placement's static id, the reward currency, the saved record after
 * completion, and the placement type it came from.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.RewardedVideoRecord
import com.daltanor.cortex.managers.RewardedVideoPlacementType
import com.daltanor.cortex.models.RewardedVideoCurrency

data class RewardedVideoWatched(
    val contentStaticId: String,
    val rewardType: RewardedVideoCurrency,
    val record: RewardedVideoRecord,
    val rewardedVideoPlacementType: RewardedVideoPlacementType
)
