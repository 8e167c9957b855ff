/*
 * Selects the registerRewardNotified result from a rewards-notified mutation response. It returns
 * null instead of throwing when there is no data or no such field.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterRewardsNotifiedMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterRewardsNotifiedSelector :
    (Response<RegisterRewardsNotifiedMutation.Data>) -> RegisterRewardsNotifiedMutation.RegisterRewardNotified? {
    override operator fun invoke(it: Response<RegisterRewardsNotifiedMutation.Data>): RegisterRewardsNotifiedMutation.RegisterRewardNotified? {
        return it.data?.registerRewardNotified
    }
}
