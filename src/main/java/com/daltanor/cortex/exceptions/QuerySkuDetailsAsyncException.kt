package com.daltanor.cortex.exceptions

/**
 * Reading SKU details from Play Billing failed.
 */
class QuerySkuDetailsAsyncException(message: String? = null) : Exception(message)
