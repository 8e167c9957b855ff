package com.daltanor.cortex.exceptions

/**
 * A feature the user, the build or the server environment cannot use.
 */
class FeatureNotAvailableException(message: String? = null) : Exception(message)
