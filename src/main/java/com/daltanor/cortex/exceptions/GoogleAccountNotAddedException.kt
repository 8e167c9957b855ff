package com.daltanor.cortex.exceptions

/**
 * No Google account is added to the device.
 */
class GoogleAccountNotAddedException(message: String? = null) : Exception(message)
