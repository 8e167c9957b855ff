/*
 * An EventRequest wrapping an Apollo request, kept distinct from MutationRequest by its type.
 */
package app.event

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Operation

class QueryRequest<D : Operation.Data>(
    val request: ApolloRequest<D>) : EventRequest
