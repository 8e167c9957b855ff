/*
 * Shortcut extensions tie the rewarded-video source's showPlacement and getVideoResources calls to
 * the COSMETIC or DAILY_LOOT key, and getProviderName returns a fixed provider name.
 */
package ads

import ads.RewardedVideoSource as RewardedVideoProvider
import ads.RewardSource as KeyHandler

private val providerName = "fyber_fairbid"

fun RewardedVideoProvider.requestCosmeticReward() = showPlacement(KeyHandler.COSMETIC)
fun RewardedVideoProvider.requestDailyLootReward() = showPlacement(KeyHandler.DAILY_LOOT)

fun RewardedVideoProvider.cosmeticRewardedVideoStream() = getVideoResources(KeyHandler.COSMETIC)
fun RewardedVideoProvider.dailyLootRewardedVideoStream() = getVideoResources(KeyHandler.DAILY_LOOT)

fun getProviderName() = providerName
