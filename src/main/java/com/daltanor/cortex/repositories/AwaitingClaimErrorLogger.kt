/*
 * Logs a Throwable as a warning through Timber, with no message and without rethrowing it.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber

private object AwaitingClaimErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.w(t)
}
