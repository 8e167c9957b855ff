/*
 * Classifies a placement name against the two configured placement names, returning COSMETIC or
 * DAILY_LOOT and throwing an SDK exception for any other name.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoySDKException
import io.reactivex.functions.Function

internal class RewardedVideoPlacementTypeMapper(private val placementId: String): Function<TapjoyManager.TJRewardedVideoConfigs, RewardedVideoPlacementType> {
    override fun apply(configs: TapjoyManager.TJRewardedVideoConfigs): RewardedVideoPlacementType {
        return when (placementId) {
            // when tests branches in order, so if both configs share the same placement name the
            // result is always COSMETIC.
            configs.cosmeticConfig.tapjoyPlacementName -> RewardedVideoPlacementType.COSMETIC
            configs.dailyLootConfig.tapjoyPlacementName -> RewardedVideoPlacementType.DAILY_LOOT
            else -> throw TapjoySDKException("RewardedVideoPlacementType not defined for $placementId")
        }
    }
}
