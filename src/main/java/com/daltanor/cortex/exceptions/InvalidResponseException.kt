package com.daltanor.cortex.exceptions

/**
 * A server response lacks what the app needs to build [tag] from it, for the given [reason].
 */
class InvalidResponseException(
    val tag: String,
    val reason: String
) : Exception("$tag: $reason")
