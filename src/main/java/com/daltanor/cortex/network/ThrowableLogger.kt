/*
 * Logs any throwable through Timber at warning level, in the form of a plain function.
 */
package com.daltanor.cortex.network

import timber.log.Timber as Timber

internal object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w(e)
    }
}
