package com.daltanor.cortex.exceptions

/**
 * The cosmetic is locked or no longer offered.
 */
class CosmeticNotAvailableException(message: String? = null) : Exception(message)
