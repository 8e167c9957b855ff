package com.daltanor.cortex.network

import com.apollographql.apollo.exception.ApolloHttpException
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.utils.findErrorCause

import com.apollographql.apollo.api.Response

import java.util.Date

import timber.log.Timber as Timber

/**
 * Epoch milliseconds for a Date; any other type gives null instead of throwing.
 */
fun Any.dateToEpoch(): Long? {
    return when (this) {
        is Date -> this.time
        else -> null
    }
}
fun Throwable.isServerToServerTimeoutError(): Boolean {
    // False when findErrorCause finds no ApolloHttpException or its a() is not 503.
    return this.findErrorCause(ApolloHttpException::class.java, true)?.code() == 503
}
@Throws(GraphQLException::class)
@JvmOverloads
fun <T, R> Response<T>.successOrError(
    appDataNotFoundMessage: String? = null,
    getResponseObject: (Response<T>) -> R?
): R {
    val operationName = this.operation().name().name()

    if (this.hasErrors()) {
        throw GraphQLException(operationName, this.errors()!!, operationName + ": Unknown server error").apply {
            // Logged before being thrown, so server errors reach Timber here.
            Timber.e(this, "Server Error: code=$code errorCode=$errorCode message=$message")
        }
    } else {
        // A caller message replaces the default, which for an operation named X reads "X: Data not
        // found."
        val appDataNotFoundExpType = appDataNotFoundMessage ?: "$operationName: Data not found."
        val appDataNotFoundException = AppDataNotFoundException(appDataNotFoundExpType)
        val responseObject = try {
            getResponseObject.invoke(this)
        } catch (ex: Throwable) {
            // Selector failures are logged, then rethrown as the same not-found exception callers
            // expect.
            Timber.w(ex)
            throw appDataNotFoundException
        }
        // A null result is treated the same as a throwing selector.
        return responseObject ?: throw appDataNotFoundException
    }
}
