package com.daltanor.cortex.exceptions

/**
 * Gold bought with Google Play could not be paid into the Gold wallet. [isRefunded] tells whether
 * the purchase was refunded.
 */
class DisburseException(
    message: String?,
    val isRefunded: Boolean = false
) : Exception(message)
