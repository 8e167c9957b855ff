package com.daltanor.cortex.network

import com.apollographql.apollo.api.Response as Response

import io.reactivex.functions.Function

internal class ResponseOrErrorMapper<T, R>(
    private val getResponseObject: ((Response<T>) -> R?)
) : Function<Response<T>, R> {

    @Throws(GraphQLException::class)
    override fun apply(response: Response<T>): R {
        return successOrError(response, getResponseObject = getResponseObject)
    }
}
