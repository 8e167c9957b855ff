package com.daltanor.cortex.exceptions

/**
 * Goama did not answer in time; the cause is the error that said so.
 */
class GoamaTimeoutException(cause: Throwable?) : Exception(cause?.message, cause)
