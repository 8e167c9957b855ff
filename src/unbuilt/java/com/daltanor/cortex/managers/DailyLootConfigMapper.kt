package com.daltanor.cortex.managers

import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import g.c.l0.o

/**
 * Picks only the daily loot entry out of the combined rewarded video configs.
 */
internal object DailyLootConfigMapper : o<TapjoyManager.TJRewardedVideoConfigs, TJRewardedVideoConfig> {
    override fun apply(configs: TapjoyManager.TJRewardedVideoConfigs) =
            configs.dailyLootConfig
}
