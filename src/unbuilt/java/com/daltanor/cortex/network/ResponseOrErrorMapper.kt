package com.daltanor.cortex.network

import d.d.a.h.n as Response

import g.c.l0.o

internal class ResponseOrErrorMapper<T, R>(
    private val getResponseObject: ((Response<T>) -> R?)
) : o<Response<T>, R> {

    @Throws(GraphQLException::class)
    override fun apply(response: Response<T>): R {
        return successOrError(response, getResponseObject = getResponseObject)
    }
}
