package com.daltanor.cortex.exceptions

/**
 * There is no network connection.
 */
class NetworkUnavailableException(message: String? = null) : Exception(message)
