/*
 * Wraps a field extractor as an RxJava Function for use in operators such as map.
 */
package com.daltanor.cortex.network

import com.apollographql.apollo3.api.ApolloResponse as Response

import io.reactivex.functions.Function

internal class ResponseOrErrorMapper<T : com.apollographql.apollo3.api.Operation.Data, R>(
    private val getResponseObject: ((Response<T>) -> R?)
) : Function<Response<T>, R> {

    @Throws(GraphQLException::class)
    override fun apply(response: Response<T>): R {
        // The result comes from successOrError using the given extractor, which may throw
        // GraphQLException as declared above.
        return response.successOrError(getResponseObject = getResponseObject)
    }
}
