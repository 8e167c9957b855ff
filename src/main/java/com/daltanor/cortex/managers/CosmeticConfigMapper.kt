/*
 * Picks the cosmetic rewarded-video config out of the combined configs object, for use as an Rx
 * map step.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import io.reactivex.functions.Function

internal object CosmeticConfigMapper : Function<TapjoyManager.TJRewardedVideoConfigs, TJRewardedVideoConfig> {
    override fun apply(configs: TapjoyManager.TJRewardedVideoConfigs): TJRewardedVideoConfig =
            configs.cosmeticConfig
}
