package com.daltanor.cortex.exceptions

/**
 * The server requires a newer version of the app.
 */
class UpdateRequiredException(message: String? = null) : Exception(message)
