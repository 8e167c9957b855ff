package com.daltanor.cortex.exceptions

/**
 * The app's id or signature does not match the published app.
 */
class ModifiedAppException(message: String? = null) : SecurityException(message)
