/*
 * Returns the whole login status data from the response, with no field picked out. The result is
 * null when the response has no data.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.LoginStatusQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetLoginStatusMapper: Function1<Response<LoginStatusQuery.Data>, LoginStatusQuery.Data?> {
    override fun invoke(it: Response<LoginStatusQuery.Data>): LoginStatusQuery.Data? {
        return it.data
    }
}
