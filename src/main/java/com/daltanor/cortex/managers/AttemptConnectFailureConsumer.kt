/*
 * Logs a failed connection attempt at verbose level, with only the throwable's message and no
 * stack trace.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object AttemptConnectFailureConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.v("attemptConnect: failed. ${e.message}")
    }
}
