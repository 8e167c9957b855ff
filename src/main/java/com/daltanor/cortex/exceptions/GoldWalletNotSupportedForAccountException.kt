package com.daltanor.cortex.exceptions

/**
 * The signed-in account cannot have a Gold wallet.
 */
class GoldWalletNotSupportedForAccountException(message: String? = null) : Exception(message)
