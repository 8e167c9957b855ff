package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation

import d.d.a.h.n

internal object RegisterTapjoyCampaignViewSelector :
    (n<RegisterTapjoyCampaignViewMutation.Data>) -> RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? {
    /**
     * Null from either call propagates, so a missing view record surfaces through successOrError
     * as not-found.
     */
    override operator fun invoke(it: n<RegisterTapjoyCampaignViewMutation.Data>): RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? {
        return it.b()?.registerTapjoyCampaignView()
    }
}
