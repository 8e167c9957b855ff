package com.daltanor.cortex.exceptions

/**
 * An app on the unsecured-app list is installed.
 */
class BannedAppDetectedException(message: String? = null) : SecurityException(message)
