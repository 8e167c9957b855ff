package com.daltanor.cortex.exceptions

/**
 * Goama is not set up for the current environment or user.
 */
class GoamaSDKException(message: String? = null) : Exception(message)
