/*
 * Picks the daily-loot rewarded-video config out of the combined configs object as an Rx map step.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import io.reactivex.functions.Function

internal object DailyLootConfigMapper : Function<TapjoyManager.TJRewardedVideoConfigs, TJRewardedVideoConfig> {
    override fun apply(configs: TapjoyManager.TJRewardedVideoConfigs) =
            configs.dailyLootConfig
}
