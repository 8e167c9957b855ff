/*
 * Reads the claimReward payload from a ClaimRewardMutation response, returning null when the
 * response has no data or the field is unset.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ClaimRewardMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ClaimAchievementMapper
    : Function1<Response<ClaimRewardMutation.Data>, ClaimRewardMutation.ClaimReward?> {

    override fun invoke(response: Response<ClaimRewardMutation.Data>): ClaimRewardMutation.ClaimReward? {
        return response.data?.claimReward
    }
}
