package com.daltanor.cortex.exceptions

/**
 * The Gold balance would exceed its maximum.
 */
class GoldBalanceMaxReachedException(message: String? = null) : Exception(message)
