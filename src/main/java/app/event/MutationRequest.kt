/*
 * An EventRequest wrapping an Apollo request, typed by the operation's data.
 */
package app.event

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Operation

class MutationRequest<D : Operation.Data>(
    val request: ApolloRequest<D>) : EventRequest
