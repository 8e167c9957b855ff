package com.daltanor.cortex.exceptions

import app.auth.AdNotAvailableException

/**
 * A Tapjoy placement has no content to show.
 */
class TapjoyContentNotAvailableException(message: String? = null) : AdNotAvailableException(message)
