package com.daltanor.cortex.exceptions

/**
 * Consuming a Play purchase failed.
 */
class ConsumePurchaseException(message: String? = null) : Exception(message)
