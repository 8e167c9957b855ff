package com.daltanor.cortex.exceptions

/**
 * The cosmetic was claimed before.
 */
class CosmeticAlreadyClaimedException(message: String? = null) : Exception(message)
