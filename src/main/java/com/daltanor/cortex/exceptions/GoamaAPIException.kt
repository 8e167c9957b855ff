package com.daltanor.cortex.exceptions

/**
 * The Goama API answered with an error status; the message is the response body, if any.
 */
class GoamaAPIException(
    val statusCode: Int,
    errorMessage: String? = null
) : Exception(errorMessage)
