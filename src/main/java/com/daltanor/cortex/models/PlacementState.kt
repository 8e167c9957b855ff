package com.daltanor.cortex.models

/**
 * A state change of an ad placement, as an ad network reports it. [contentStaticId] is the
 * placement, [contentInstanceId] the content loaded for it (null when the network gave none).
 */
interface PlacementState {
    val rewardType: RewardedVideoCurrency
    val contentInstanceId: String?
    val contentStaticId: String
}
