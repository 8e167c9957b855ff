package com.daltanor.cortex.managers

/**
 * The FairBid SDK did not report that it started within the wait; the message gives the time waited.
 */
class FairbidSDKNotRespondingException(message: String) : Exception(message)
