package com.daltanor.cortex.exceptions

/**
 * The app was installed from a banned source.
 */
class BannedInstallSourceException(message: String? = null) : SecurityException(message)
