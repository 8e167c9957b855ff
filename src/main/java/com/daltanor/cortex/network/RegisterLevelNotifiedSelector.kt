/*
 * Reads the success flag of a level-notified mutation response as a plain Boolean.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterLevelNotifiedMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterLevelNotifiedSelector :
    (Response<RegisterLevelNotifiedMutation.Data>) -> Boolean {
    override operator fun invoke(it: Response<RegisterLevelNotifiedMutation.Data>): Boolean {
        // `== true` maps a missing data block, a missing result or a null flag to false.
        return it.data?.registerLevelNotified?.success == true
    }
}
