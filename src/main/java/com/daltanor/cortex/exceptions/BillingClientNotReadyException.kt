package com.daltanor.cortex.exceptions

/**
 * The Play Billing client is not connected.
 */
class BillingClientNotReadyException(message: String? = null) : Exception(message)
