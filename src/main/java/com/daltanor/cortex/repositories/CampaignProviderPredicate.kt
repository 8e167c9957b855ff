/*
 * Accepts a campaign exactly when the provider name in its meta appears in the enforced set given
 * at construction.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.api.campaign.CampaignMeta

class CampaignProviderPredicate(
    private val enforcedAppProviders: Set<String>
) : (String, CampaignMeta) -> Boolean {
    override fun invoke(campaignId: String, campaignMeta: CampaignMeta): Boolean =
        enforcedAppProviders.contains(campaignMeta.provider.name)
}
