/*
 * Turns Apollo responses into a value or an exception, checking server errors first and then
 * missing data. It also prepares event data for RegisterEventMutation: null values are dropped,
 * and values of types the mutation does not take are turned into strings.
 */
package api.graphql

import com.apollographql.apollo3.api.json.JsonNumber
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.cache.normalized.isFromCache
import com.apollographql.apollo3.exception.ApolloHttpException
import com.daltanor.cortex.exceptions.AppDataNotFoundException
import com.daltanor.cortex.models.graphql.RegisterEventMutation
import com.daltanor.cortex.network.GraphQLException
import timber.log.Timber
import app.util.findCause
import app.util.getCrashlytics
import app.util.setCustomKeys
import java.util.Date

@Throws(GraphQLException::class)
fun <D : Operation.Data, R : Any> ApolloResponse<D>.getResponseOrThrow(
    errorMessage: String? = null,
    getResponseObject: ApolloResponse<D>.() -> R?): R {
    val operationName = operation.name()
    // Server errors take priority over any partial data. Crashlytics keys are set before throwing,
    // so the report carries the operation name and whether the response came from the cache.
    if (hasErrors()) {
        getCrashlytics()?.setCustomKeys(
            "operationName" to operationName,
            "isFromCache" to isFromCache)
        val exception = GraphQLException(operationName,
            errors!!,
            "$operationName: Unknown server error")
        Timber.e(exception, "Server Error: code=${exception.code} errorCode=${exception.errorCode} message=${exception.message}")
        throw exception
    }

    val finalErrorMsg = errorMessage ?: "$operationName: Data not found."
    // Created before the extractor runs so that a throwing extractor and a null result raise the
    // same not-found exception. The extractor's own error is only logged as a warning.
    val responseException = AppDataNotFoundException(finalErrorMsg)
    val response: R?
    try {
        response = getResponseObject()
    } catch (t: Throwable) {
        Timber.w(t)
        throw responseException
    }
    response ?: throw responseException
    return response
}

fun createRegisterEventMutation(name: String, data: Map<String, Any?>?): RegisterEventMutation {
    // Entries without a value are not sent.
    return buildRegisterEventMutation(name, data?.entries?.mapNotNull { (key, value) -> value?.let { key to it } }?.toMap())
}

private fun buildRegisterEventMutation(name: String, data: Map<String, Any>?): RegisterEventMutation {
    // Values of unsupported types, nested objects included, are replaced by their string form
    val sanitizedData = removeUnsupportedValueTypes(data)
    return RegisterEventMutation(name, sanitizedData)
}

fun Any.asEpochMillis(): Long? = (this as? Date)?.time

/**
 * True only when findCause locates an ApolloHttpException whose status code is 503.
 */
fun Throwable.isServiceUnavailable(): Boolean =
    findCause(ApolloHttpException::class.java, true)?.statusCode == 503

private fun removeUnsupportedValueTypes(data: Map<String, Any>?): Map<String, Any>? {
    // For example, a Long 5 stays 5, while a Float 1.5 becomes the string "1.5" and a Date becomes
    // its toString text.
    return data?.entries?.map { (key, value) ->
        val newValue = if (value is Boolean || value is Int || value is Long ||
            value is Double || value is JsonNumber || value is String) {
            value
        } else {
            Timber.i("removeUnsupportedValueTypes for $key of type ${value.javaClass.simpleName} $value")
            value.toString()
        }

        key to newValue
    }?.toMap()
}
