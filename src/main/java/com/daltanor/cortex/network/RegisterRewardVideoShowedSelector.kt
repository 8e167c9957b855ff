/*
 * Selects the registerVideoShowing result from a daily-video-showed mutation response. The result
 * is null, never an exception, when data or the field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterDailyVideoShowedMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterRewardVideoShowedSelector :
    (Response<RegisterDailyVideoShowedMutation.Data>) -> RegisterDailyVideoShowedMutation.RegisterVideoShowing? {
    override operator fun invoke(it: Response<RegisterDailyVideoShowedMutation.Data>): RegisterDailyVideoShowedMutation.RegisterVideoShowing? {
        return it.data?.registerVideoShowing
    }
}
