package com.daltanor.cortex.managers

/**
 * A FairBid placement has no ad to show (unavailable, or no answer before the request timed out).
 */
class FYContentNotAvailableException(message: String) : Exception(message)
