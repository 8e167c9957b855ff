package com.daltanor.cortex.managers

import com.daltanor.cortex.models.firebase.TJRewardedVideoConfig
import g.c.l0.o

/**
 * Picks only the cosmetic entry out of the combined rewarded video configs.
 */
internal object CosmeticConfigMapper : o<TapjoyManager.TJRewardedVideoConfigs, TJRewardedVideoConfig> {
    override fun apply(configs: TapjoyManager.TJRewardedVideoConfigs): TJRewardedVideoConfig =
            configs.cosmeticConfig
}
