package com.daltanor.cortex.exceptions

/**
 * Goama games need a signed-in user.
 */
class GoamaRequiresLoginException(message: String? = null) : Exception(message)
