package com.daltanor.cortex.exceptions

/**
 * Google Play services are not available on the device.
 */
class GooglePlayServiceNotAvailableException(message: String? = null) : Exception(message)
