package com.daltanor.cortex.exceptions

/**
 * Tapjoy did not answer in time.
 */
class TapjoyTimeoutException(message: String? = null) : Exception(message)
