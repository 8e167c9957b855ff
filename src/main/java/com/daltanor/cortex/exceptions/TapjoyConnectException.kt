package com.daltanor.cortex.exceptions

/**
 * The Tapjoy SDK could not connect.
 */
class TapjoyConnectException(message: String? = null) : Exception(message)
