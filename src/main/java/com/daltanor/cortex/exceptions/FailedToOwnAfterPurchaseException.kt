package com.daltanor.cortex.exceptions

/**
 * An item was paid for but is not owned afterwards.
 */
class FailedToOwnAfterPurchaseException(message: String? = null) : Exception(message)
