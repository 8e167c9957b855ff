/*
 * Fails a Flowable with a timeout exception whose message is a localized error string flattened to
 * one line, after logging how long the request took.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.TapjoyTimeoutException
import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toSingleLine
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Action

internal class RequestContentTimeoutAction(
        private val subscriber: TapjoyRequestContentSubscriber,
        private val startTime: Long,
        private val emitter: FlowableEmitter<*>
): Action {
    override fun run() {
        // The elapsed milliseconds are divided by 1000 and truncated, so a difference of 45,900
        // logs as 45s.
        timber.log.Timber.e("getPlacement.requestContent failed took ${((now() - startTime) / 1000).toInt()}s")
        // The string is read through the subscriber's manager context.
        val errorMsg = subscriber.tapjoyManager.context.getString(R.string.error_dialog_msg).toSingleLine()
        emitter.onError(TapjoyTimeoutException(errorMsg))
    }
}
