/*
 * Maps an auth token query response to the token string. The result is null when the data, the
 * getGoamaAuthToken object or the token is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.GetGoamaAuthTokenQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetGoamaAuthTokenMapper:
    Function1<Response<GetGoamaAuthTokenQuery.Data>, String?> {
    override fun invoke(it: Response<GetGoamaAuthTokenQuery.Data>): String? {
        return it.data?.getGoamaAuthToken?.token
    }
}
