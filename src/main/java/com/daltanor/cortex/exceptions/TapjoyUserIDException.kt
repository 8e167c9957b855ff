package com.daltanor.cortex.exceptions

/**
 * The user id could not be given to Tapjoy.
 */
class TapjoyUserIDException(message: String? = null) : Exception(message)
