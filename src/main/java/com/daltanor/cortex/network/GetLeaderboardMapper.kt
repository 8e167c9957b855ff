/*
 * Maps a silver leaderboard query response to its silverLeaderboard object. Callers get null when
 * the response has no data or the leaderboard is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.SilverLeaderboardQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetLeaderboardMapper :
    Function1<Response<SilverLeaderboardQuery.Data>, SilverLeaderboardQuery.SilverLeaderboard?> {
    override fun invoke(it: Response<SilverLeaderboardQuery.Data>): SilverLeaderboardQuery.SilverLeaderboard? {
        return it.data?.silverLeaderboard
    }
}
