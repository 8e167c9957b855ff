package com.daltanor.cortex.exceptions

/**
 * The Gold wallet's currency cannot be used for the purchase.
 */
class GoldWalletCurrencyNotSupportedException(message: String? = null) : Exception(message)
