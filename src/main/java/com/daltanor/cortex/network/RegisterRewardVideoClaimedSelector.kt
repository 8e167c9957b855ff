/*
 * Selects the registerDailyVideoClaimed result from a daily-video-claimed mutation response. It
 * returns null, instead of throwing, when data or the field is missing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterDailyVideoClaimedMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterRewardVideoClaimedSelector :
    (Response<RegisterDailyVideoClaimedMutation.Data>) -> RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? {
    override operator fun invoke(it: Response<RegisterDailyVideoClaimedMutation.Data>): RegisterDailyVideoClaimedMutation.RegisterDailyVideoClaimed? {
        return it.data?.registerDailyVideoClaimed
    }
}
