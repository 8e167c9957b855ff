/*
 * Maps a failed rewards query response to the user's failed rewards, with null entries dropped.
 * The result is null, not empty, when the data or the list is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.UserFailedRewardsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetUserFailedRewardsMapper:
    Function1<Response<UserFailedRewardsQuery.Data>, List<UserFailedRewardsQuery.UserFailedReward>?> {
    override fun invoke(it: Response<UserFailedRewardsQuery.Data>)
            : List<UserFailedRewardsQuery.UserFailedReward>? {
        return it.data?.userFailedRewards?.filterNotNull()
    }
}
