package com.daltanor.cortex.exceptions

/**
 * The user already owns the cosmetic.
 */
class CosmeticAlreadyOwnedException(message: String? = null) : Exception(message)
