/*
 * Maps a create-reward mutation response to its createReward payload, or to null when the data or
 * the payload is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.CreateRewardMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object CreateRewardMapper : Function1<Response<CreateRewardMutation.Data>, CreateRewardMutation.CreateReward?> {
    override fun invoke(it: Response<CreateRewardMutation.Data>): CreateRewardMutation.CreateReward? = it.data?.createReward
}
