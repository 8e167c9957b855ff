package com.daltanor.cortex.exceptions

/**
 * Tapjoy refused the content request because requests came too often.
 */
class TapjoyContentThrottleException(message: String? = null) : Exception(message)
