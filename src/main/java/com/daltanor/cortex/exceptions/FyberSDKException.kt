package com.daltanor.cortex.exceptions

/**
 * The Fyber SDK failed or a placement is not configured.
 */
class FyberSDKException(message: String? = null) : Exception(message)
