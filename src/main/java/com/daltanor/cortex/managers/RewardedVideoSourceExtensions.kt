package com.daltanor.cortex.managers

/**
 * The extension form in which Kotlin callers use the statics of RewardedVideoSourceKt.
 */
fun RewardedVideoSource.fetchCosmeticRewardedVideo() = RewardedVideoSourceKt.fetchCosmeticRewardedVideo(this)
