package com.daltanor.cortex.exceptions

/**
 * Data the app looked up (an achievement, a career, an app...) is not there.
 */
class AppDataNotFoundException(message: String? = null) : Exception(message)
