package com.daltanor.cortex.exceptions

/**
 * The app runs as a clone (a second copy in a cloned or parallel space).
 */
class CloneAppException(message: String? = null) : SecurityException(message)
