/*
 * Holds one named request with its uuid and string arguments, and builds success or error
 * responses that carry the same name and uuid; the error text may be null.
 */
package com.daltanor.cortex.ui.goama

data class RequestAsyncData(
    val requestName: String,
    val uuid: String,
    val args: Array<String>
) {
    fun getResponseAsyncSuccess(responseData: String): ResponseAsyncData =
        ResponseAsyncData(
            requestName = requestName,
            uuid = uuid,
            responseData = responseData
        )

    fun getResponseAsyncError(error: Throwable): ResponseAsyncData =
        ResponseAsyncData(
            requestName = requestName,
            uuid = uuid,
            errorMsg = error.message
        )
}
