/*
 * Maps a rewards-to-notify query response to its list of rewards, with null elements removed by
 * filterNotNull. The result is null, not an empty list, when the response data or the list is
 * missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.UserRewardsToNotifyQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetUserRewardsToNotifyMapper :
    Function1<Response<UserRewardsToNotifyQuery.Data>,
            List<UserRewardsToNotifyQuery.UserRewardsToNotify>?> {
    override fun invoke(it: Response<UserRewardsToNotifyQuery.Data>)
            : List<UserRewardsToNotifyQuery.UserRewardsToNotify>? {
        return it.data?.userRewardsToNotify?.filterNotNull()
    }
}
