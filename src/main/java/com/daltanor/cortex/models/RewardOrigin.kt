package com.daltanor.cortex.models

import com.daltanor.cortex.models.graphql.type.CortexRewardOriginType

/**
 * The app's name for where a reward came from ("p2p", "tapjoy", "achievement", ...), as used in
 * reward events and the ticker, for the server's reward origin. Campaign rewards are the ones
 * earned by playing partner games (P2P). Competition rewards and unknown origins have no source.
 */
fun CortexRewardOriginType.toRewardSource(): String? = when (this) {
    CortexRewardOriginType.ACHIEVEMENT -> "achievement"
    CortexRewardOriginType.CORTEX_DAILY_REWARD -> "daily_loot"
    CortexRewardOriginType.CORTEX_CAMPAIGN -> "p2p"
    CortexRewardOriginType.TAPJOY -> "tapjoy"
    CortexRewardOriginType.FYBER -> "fyber"
    CortexRewardOriginType.GOAMA -> "goama"
    CortexRewardOriginType.LOOT_CYCLE,
    CortexRewardOriginType.LOOT_CYCLE_BONUS -> "loot_cycle"
    CortexRewardOriginType.CORTEX_COMPETITION,
    CortexRewardOriginType.UNKNOWN__ -> null
}
