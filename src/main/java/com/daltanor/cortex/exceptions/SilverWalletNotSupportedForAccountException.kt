package com.daltanor.cortex.exceptions

/**
 * The signed-in account cannot have a Silver wallet.
 */
class SilverWalletNotSupportedForAccountException(message: String? = null) : Exception(message)
