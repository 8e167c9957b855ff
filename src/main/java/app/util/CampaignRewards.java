/*
 * Treats a campaign reward as claimable only when its metadata exists, is not yet claimed and has
 * a positive amount.
 */
package app.util;

import androidx.annotation.Nullable;

import com.daltanor.cortex.models.api.campaign.CampaignMeta;

public class CampaignRewards {
    public static boolean isClaimable(@Nullable CampaignMeta campaignMeta) {
        // A reward amount of zero or less makes the campaign unclaimable even when it is
        // unclaimed.
        return campaignMeta != null && !campaignMeta.isClaimed() && campaignMeta.getRewardAmount() > 0;
    }
}
