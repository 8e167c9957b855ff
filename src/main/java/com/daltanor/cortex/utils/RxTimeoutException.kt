/*
 * Timeout exception whose message is always the non-null text given.
 */
package com.daltanor.cortex.utils

import java.util.concurrent.TimeoutException

open class RxTimeoutException(private val customMessage: String) : TimeoutException(customMessage) {
    override val message: String
        get() = customMessage
}
