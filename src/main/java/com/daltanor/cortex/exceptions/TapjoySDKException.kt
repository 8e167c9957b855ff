package com.daltanor.cortex.exceptions

/**
 * The Tapjoy SDK failed or is not set up for the request.
 */
class TapjoySDKException(message: String? = null) : Exception(message)
