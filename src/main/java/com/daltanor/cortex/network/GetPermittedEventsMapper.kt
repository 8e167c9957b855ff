/*
 * Passes the permitted events query data through whole, with no field picked out. The result is
 * null when the response has no data.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.PermittedEventsQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetPermittedEventsMapper:
    Function1<Response<PermittedEventsQuery.Data>, PermittedEventsQuery.Data?> {
    override fun invoke(it: Response<PermittedEventsQuery.Data>): PermittedEventsQuery.Data? {
        return it.data
    }
}
