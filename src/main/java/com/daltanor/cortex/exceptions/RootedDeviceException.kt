package com.daltanor.cortex.exceptions

/**
 * The device is rooted.
 */
class RootedDeviceException(message: String? = null) : SecurityException(message)
