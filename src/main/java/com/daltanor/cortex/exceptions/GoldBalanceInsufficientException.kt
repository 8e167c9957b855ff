package com.daltanor.cortex.exceptions

/**
 * The Gold balance is too low for the amount to spend.
 */
class GoldBalanceInsufficientException(message: String? = null) : Exception(message)
