package com.daltanor.cortex.exceptions

/**
 * The account has no wallet of the kind asked for.
 */
class WalletNotSupportedException(message: String? = null) : Exception(message)
