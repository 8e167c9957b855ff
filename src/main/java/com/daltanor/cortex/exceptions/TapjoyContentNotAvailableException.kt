package com.daltanor.cortex.exceptions

/**
 * A Tapjoy placement has no content to show.
 */
class TapjoyContentNotAvailableException(message: String? = null) : Exception(message)
