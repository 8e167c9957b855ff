/*
 * Picks the registerFirebaseToken result from a mutation response. The safe calls return null when
 * there is no data or the field is absent, instead of throwing.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.RegisterFirebaseTokenMutation

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object RegisterFirebaseTokenSelector : (Response<RegisterFirebaseTokenMutation.Data>) -> RegisterFirebaseTokenMutation.RegisterFirebaseToken? {
    override operator fun invoke(it: Response<RegisterFirebaseTokenMutation.Data>): RegisterFirebaseTokenMutation.RegisterFirebaseToken? {
        return it.data?.registerFirebaseToken
    }
}
