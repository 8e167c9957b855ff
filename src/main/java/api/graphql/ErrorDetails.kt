/*
 * Wraps a GraphQL error's non-standard fields so callers can read string codes and a service name,
 * looked up in the map again on every access.
 */
package api.graphql

import com.apollographql.apollo3.api.Error
import java.math.BigDecimal

class ErrorDetails(private val customAttributes: Map<String, Any?>) {
    val code: String?
        get() = customAttributes.code()

    val errorCode: String?
        get() = customAttributes.errorCode()

    val serviceName: String?
        get() = customAttributes.serviceName()
}

/**
 * Null when the error has no non-standard fields.
 */
fun Error.toErrorDetails(): ErrorDetails? {
    return nonStandardFields?.let { ErrorDetails(it) }
}

private fun Map<String, Any?>.serviceName() = this["serviceName"] as? String
private fun Map<String, Any?>.code() = this["code"].codeOrErrorCode()
private fun Map<String, Any?>.errorCode() = this["errorCode"].codeOrErrorCode()
/**
 * BigDecimal 404 or Int 404 both give "404", while a Long, a Double, a missing key or any other
 * type gives null.
 */
private fun Any?.codeOrErrorCode(): String? {
    return listOf((this as? BigDecimal)?.toString(),
        this as? String,
        (this as? Int)?.toString()).firstOrNull { it != null }
}
