/*
 * Wraps the errors from a named GraphQL operation in an exception and sorts them by the codes on
 * the first error only. The code fields are parsed lazily from that error through toErrorDetails.
 * Each is-check compares those cached values with a literal or with one of the companion sets. The
 * user-facing properties near the end only route those checks under the names of the messages
 * shown for them.
 */
package com.daltanor.cortex.network

import api.graphql.toErrorDetails
import com.apollographql.apollo3.api.Error as GraphQLError
import app.util.MapSerializable

class GraphQLException(
    private val operationName: String,
    private val errors: List<GraphQLError>,
    message: String
) : Exception(message), MapSerializable {

    companion object {
        /**
         * The sets overlap: 116 and 117 are also in retryableErrorCodes, so an error with either
         * code counts as both transient and retryable.
         */
        val transientErrorCodes = setOf(
            "110",
            "111",
            "150",
            "113",
            "114",
            "115",
            "116",
            "117"
        )

        val retryableErrorCodes = setOf(
            "116",
            "117"
        )
        /**
         * 225 and 228 also have their own single-code checks below, and those match a subset of
         * what isFatalError matches.
         */
        val fatalErrorCodes = setOf(
            "118",
            "119",
            "120",
            "225",
            "228"
        )

        /* The same code sets under the messages ErrorMessageManager shows for them. */
        val silverProcessingErrorCodes get() = transientErrorCodes

        val cannotCompleteActionErrorCodes get() = fatalErrorCodes

        val contactSupportErrorCodes get() = retryableErrorCodes
    }

    /**
     * Each of these three is parsed once, on first read, and all are null when the error list is
     * empty.
     */
    val errorCode: String? by lazy {
        firstError?.toErrorDetails()?.errorCode
    }

    val code: String? by lazy {
        firstError?.toErrorDetails()?.code
    }

    val serviceName: String? by lazy {
        firstError?.toErrorDetails()?.serviceName
    }

    val firstError: GraphQLError?
        get() = errors.firstOrNull()

    /**
     * Uses the first error's message and falls back to the constructor message only when the list
     * is empty.
     */
    override val message: String?
        get() = errors.map { it.message }.firstOrNull() ?: super.message

    /**
     * Reads code, not errorCode. Both the service name and the 403 must therefore be on the first
     * error.
     */
    fun isAchievementAccessDenied(): Boolean {
        return serviceName == "achievement" && isForbidden()
    }

    /**
     * A null errorCode is compared as an empty string, which no set contains, so the set checks
     * return false. The equals-based checks below also return false on null.
     */
    fun isFatalError(): Boolean = errorCode.orEmpty() in fatalErrorCodes

    fun isRetryableError(): Boolean = errorCode.orEmpty() in retryableErrorCodes

    fun isGatewayError(): Boolean = errorCode.equals("502", true) || errorCode.equals("507", true)

    fun isGatewayTimeout(): Boolean = errorCode.equals("504", ignoreCase = true)

    fun isForbidden(): Boolean = code.equals("403", ignoreCase = true)

    fun isErrorCode216(): Boolean = errorCode.equals("216", ignoreCase = true)

    fun isErrorCode700(): Boolean = errorCode.equals("700", ignoreCase = true)

    fun isErrorCode213(): Boolean = errorCode.equals("213", ignoreCase = true)

    fun isServiceUnavailable(): Boolean = errorCode.equals("503", ignoreCase = true)

    fun isErrorCode611(): Boolean = errorCode.equals("611", ignoreCase = true)

    fun isErrorCode225(): Boolean = errorCode.equals("225", ignoreCase = true)

    fun isErrorCode228(): Boolean = errorCode.equals("228", ignoreCase = true)

    fun isNotImplemented(): Boolean = errorCode.equals("501", ignoreCase = true)

    fun isErrorCode609Or610(): Boolean = errorCode.equals("609", ignoreCase = true) || errorCode.equals("610", ignoreCase = true)

    fun isTransientError(): Boolean = errorCode.orEmpty() in transientErrorCodes

    /*
     * What each error means to the user, named by the message shown for it (the same pairing of
     * check and message as ads.ErrorMessageMapper).
     */
    val isSilverProcessingError: Boolean get() = isTransientError()

    val isCannotCompleteAction: Boolean get() = isFatalError()

    val isContactSupportError: Boolean get() = isRetryableError()

    val isFraudulentClaimError: Boolean get() = isErrorCode216()

    val isGuestSilverLimitExceeded: Boolean get() = isErrorCode213()

    val isNoAvailableCosmeticClaim: Boolean get() = isNotImplemented()

    val isCosmeticRedeemCountExceeded: Boolean get() = isGatewayTimeout()

    val isCosmeticAlreadyClaimed: Boolean get() = isGatewayError()

    val isInvalidCosmeticRedeemCode: Boolean get() = isServiceUnavailable()

    val isNotEnoughSilverToMakePurchase: Boolean get() = isErrorCode609Or610()

    val isInvalidSilverAmount: Boolean get() = isErrorCode611()

    /**
     * Only the operation name and the three parsed fields are included; the message and the error
     * list are left out.
     */
    override fun toMap(): Map<String, Any?> {
        return mapOf(
            "operationName" to operationName,
            "errorCode" to errorCode,
            "code" to code,
            "serviceName" to serviceName
        )
    }
}
