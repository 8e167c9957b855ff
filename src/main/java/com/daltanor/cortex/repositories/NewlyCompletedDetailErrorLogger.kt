/*
 * Logs a Throwable at error level through Timber without rethrowing it.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber

private object NewlyCompletedDetailErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
