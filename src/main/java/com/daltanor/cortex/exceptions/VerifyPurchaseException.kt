package com.daltanor.cortex.exceptions

/**
 * The server did not verify a Play purchase.
 */
class VerifyPurchaseException(message: String? = null) : Exception(message)
