package com.daltanor.cortex.exceptions

/**
 * A Tapjoy content request failed.
 */
class TapjoyRequestFailureException(message: String? = null) : Exception(message)
