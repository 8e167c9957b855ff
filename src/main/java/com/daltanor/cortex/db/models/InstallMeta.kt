/*
 * Pairs a discovered app with an optional section key, campaign data and click proxy and redirect
 * domains, all defaulting to null.
 */
package com.daltanor.cortex.db.models

import com.daltanor.cortex.models.api.campaign.CampaignMeta
import com.daltanor.cortex.models.ui.DiscoverApp

data class InstallMeta(
    val discoverApp: DiscoverApp,
    val sectionAnalyticsKey: String? = null,
    val campaignMeta: CampaignMeta? = null,
    val clickProxyDomain: String? = null,
    val clickRedirectDomain: String? = null
)
