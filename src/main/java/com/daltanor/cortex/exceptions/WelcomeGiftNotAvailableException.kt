package com.daltanor.cortex.exceptions

/**
 * There is no welcome gift for the user.
 */
class WelcomeGiftNotAvailableException(message: String? = null) : Exception(message)
