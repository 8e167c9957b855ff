package com.daltanor.cortex.exceptions

/**
 * The user's wallet is disabled.
 */
class WalletDisabledException(message: String? = null) : Exception(message)
