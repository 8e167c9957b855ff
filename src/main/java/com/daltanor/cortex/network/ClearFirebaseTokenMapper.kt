/*
 * Extracts the clearFirebaseToken result from its mutation response.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.ClearFirebaseTokenMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object ClearFirebaseTokenMapper : Function1<Response<ClearFirebaseTokenMutation.Data>, ClearFirebaseTokenMutation.ClearFirebaseToken?> {
    /**
     * Null is returned when the response carries no data or the server left the field null.
     */
    override fun invoke(it: Response<ClearFirebaseTokenMutation.Data>): ClearFirebaseTokenMutation.ClearFirebaseToken? =
        it.data?.clearFirebaseToken
}
