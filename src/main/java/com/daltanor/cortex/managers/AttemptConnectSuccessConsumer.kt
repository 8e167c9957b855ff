/*
 * Logs at verbose level, with a fixed message, that a connection attempt succeeded.
 */
package com.daltanor.cortex.managers

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object AttemptConnectSuccessConsumer : Consumer<Boolean> {
    override fun accept(b: Boolean) {
        Timber.v("attemptConnect: success")
    }
}
