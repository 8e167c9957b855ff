/*
 * Maps the campaign session check mutation response to a plain success flag.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterCampaignSessionCheckMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterCampaignSessionCheckMapper:
    Function1<Response<RegisterCampaignSessionCheckMutation.Data>, Boolean> {
    override fun invoke(
            it: Response<RegisterCampaignSessionCheckMutation.Data>
    ): Boolean {
        // Comparing with true turns missing data, a missing result or a null success into false.
        return it.data?.registerCampaignSessionCheck?.success == true
    }
}
