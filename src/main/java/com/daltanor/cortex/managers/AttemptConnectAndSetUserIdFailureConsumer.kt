/*
 * Logs a failed connect-and-set-user-ID attempt at info level, keeping only the throwable's
 * message.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object AttemptConnectAndSetUserIdFailureConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.i("attemptConnectToTapjoy: ${e.message}")
    }
}
