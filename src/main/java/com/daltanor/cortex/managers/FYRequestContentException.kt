package com.daltanor.cortex.managers

/**
 * A FairBid placement's request or show failed; the message names the placement.
 */
class FYRequestContentException(message: String) : Exception(message)
