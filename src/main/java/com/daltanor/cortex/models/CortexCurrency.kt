package com.daltanor.cortex.models

import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.api.rewardedplay.RewardedPlayMeta
import com.daltanor.cortex.models.graphql.type.CortexRewardCurrency
import com.daltanor.cortex.utils.CampaignUtils

/**
 * The currencies a reward or a price is counted in. ZSILVER is the earned Silver the server calls
 * "zSilver"; SILVER and GOLD are what a tournament fee is paid with; EXP is experience points;
 * ACKNOWLEDGMENT marks an achievement that pays nothing.
 */
enum class CortexCurrency {
    SILVER,
    ZSILVER,
    GOLD,
    EXP,
    ACKNOWLEDGMENT,
    UNKNOWN;

    companion object {
        /**
         * Matches the name ignoring case, so the server's "zSilver" gives ZSILVER. Null or an
         * unknown name gives UNKNOWN.
         */
        @JvmStatic
        fun find(currency: String?): CortexCurrency =
            values().find { it.name.equals(currency, ignoreCase = true) } ?: UNKNOWN

        @JvmStatic
        fun find(currency: CortexRewardCurrency?): CortexCurrency = find(currency?.name)

        /**
         * Silver when the campaign still has an unclaimed reward, then EXP when play earns
         * experience. The insertion order is the order of preference.
         */
        @JvmStatic
        fun getClaimableCurrencies(
            campaignMeta: CampaignMeta?,
            rewardedPlayMeta: RewardedPlayMeta?
        ): LinkedHashSet<CortexCurrency> {
            val currencies = LinkedHashSet<CortexCurrency>()
            if (CampaignUtils.isRewardable(campaignMeta)) {
                currencies.add(ZSILVER)
            }
            if (rewardedPlayMeta?.isClaimable == true) {
                currencies.add(EXP)
            }
            return currencies
        }
    }
}
