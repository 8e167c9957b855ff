/*
 * Reads the claimReward payload from a ClaimRewardMutation response and yields null if the data or
 * the payload is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ClaimRewardMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ClaimRewardMapper : Function1<Response<ClaimRewardMutation.Data>, ClaimRewardMutation.ClaimReward?> {
    override fun invoke(it: Response<ClaimRewardMutation.Data>): ClaimRewardMutation.ClaimReward? = it.data?.claimReward
}
