package com.daltanor.cortex.exceptions

/**
 * A failure worth a warning in the logs rather than an error report.
 */
class WarningException(message: String? = null) : Exception(message)
