/*
 * Selects the registerTapjoyCampaignView result from a campaign-view mutation response. The safe
 * calls give null, with no exception, when the response has no data or the field is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterTapjoyCampaignViewMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterTapjoyCampaignViewSelector :
    (Response<RegisterTapjoyCampaignViewMutation.Data>) -> RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? {
    override operator fun invoke(it: Response<RegisterTapjoyCampaignViewMutation.Data>): RegisterTapjoyCampaignViewMutation.RegisterTapjoyCampaignView? {
        return it.data?.registerTapjoyCampaignView
    }
}
