package com.daltanor.cortex.exceptions

/**
 * The cosmetic cannot be used by this account or build.
 */
class CosmeticNotSupportedException(message: String? = null) : Exception(message)
