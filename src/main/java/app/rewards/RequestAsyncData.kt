package app.rewards

import com.daltanor.cortex.ui.goama.ResponseAsyncData

/**
 * Data of an async request.
 *
 * @param requestName Name of the request.
 * @param uuid Identifier of the request.
 * @param args String array of args for the request.
 */
data class RequestAsyncData(
    val requestName: String,
    val uuid: String,
    val args: Array<String>
) {
    /**
     * error.message may be null, so errorMsg can be null.
     */
    fun toFailure(error: Throwable): ResponseAsyncData {
        return ResponseAsyncData(
            requestName,
            uuid,
            errorMsg = error.message
        )
    }

    /**
     * responseData is passed positionally as the third constructor argument.
     */
    fun toSuccess(responseData: String): ResponseAsyncData {
        return ResponseAsyncData(
            requestName,
            uuid,
            responseData
        )
    }
}
