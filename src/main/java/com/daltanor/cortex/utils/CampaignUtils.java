/*
 * Sorts campaign reward entries and totals them. isRewarded and isRewardable both need a non-null
 * meta with a reward amount above zero, and they differ only in the claimed flag. The two map
 * helpers keep only rewardable entries: one sums their amounts and the other keeps each amount
 * under its campaign id.
 */
package com.daltanor.cortex.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltanor.cortex.models.api.campaign.CampaignMeta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CampaignUtils {

    public static final String AD_PREFIX = "AD_";

    private static final String RESERVATION_STATUS_EXPIRED = "expired";
    public static final String REWARD_STATUS_NOT_AVAILABLE = "notAvailable";
    public static final String REWARD_STATUS_REWARDED = "rewarded";

    private static final String REWARD_STATUS_AVAILABLE = "available";

    private static final String CURRENCY_TYPE_SILVER = "zSilver";

    private static final int REWARD_AMOUNT_NONE = 0;

    /**
     * A claimed entry worth 0 does not count as rewarded.
     */
    public static boolean isRewarded(@Nullable CampaignMeta campaignMeta) {
        return campaignMeta != null && campaignMeta.isClaimed() && campaignMeta.getRewardAmount() > REWARD_AMOUNT_NONE;
    }

    public static boolean isRewardable(@Nullable CampaignMeta campaignMeta) {
        return campaignMeta != null && !campaignMeta.isClaimed() && campaignMeta.getRewardAmount() > REWARD_AMOUNT_NONE;
    }

    /**
     * Sums the unclaimed positive rewards. For example, entries of 5 unclaimed, 3 claimed and 0
     * unclaimed give 5, and an empty map gives 0.
     */
    public static int getDailyEarningsWithCampaignInfo(@NonNull Map<String, CampaignMeta> rewardsMap) {
        int earnings = 0;
        for (CampaignMeta rewardInfo : rewardsMap.values()) {
            if (isRewardable(rewardInfo)) {
                earnings += rewardInfo.getRewardAmount();
            }
        }
        return earnings;
    }

    /**
     * Maps each rewardable campaign id to its reward amount.
     *
     * @param rewardsMap the campaign metas by campaign id
     * @return the map of compiled rewards
     */
    @NonNull
    public static ConcurrentHashMap<String, Integer> getSilverRewardMapFromCampaignInfo(@NonNull Map<String, CampaignMeta> rewardsMap) {
        ConcurrentHashMap<String, Integer> silverRewardMap = new ConcurrentHashMap<>();
        for (final String campaignId : rewardsMap.keySet()) {
            // A null value stored under a key is skipped, because isRewardable rejects null.
            CampaignMeta rewardInfo = rewardsMap.get(campaignId);
            if (isRewardable(rewardInfo)) {
                silverRewardMap.put(campaignId, rewardInfo.getRewardAmount());
            }
        }
        return silverRewardMap;
    }
}
