/*
 * Logs each throwable it receives as a warning and returns Unit.
 */
package com.daltanor.cortex.repositories

import timber.log.Timber as Timber

object LogObserverErrorC : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.w(e)
}
