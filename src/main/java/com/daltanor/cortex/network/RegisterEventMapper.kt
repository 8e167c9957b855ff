/*
 * Maps an event registration mutation response to its registerEvent result object. The result is
 * null when the response has no data or no result.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterEventMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterEventMapper:
    Function1<Response<RegisterEventMutation.Data>, RegisterEventMutation.RegisterEvent?> {
    override fun invoke(it: Response<RegisterEventMutation.Data>): RegisterEventMutation.RegisterEvent? {
        return it.data?.registerEvent
    }
}
