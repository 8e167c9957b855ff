/*
 * Gives RxJava an error consumer that logs each Throwable through Timber and rethrows nothing.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object TrackDownloadOrViewErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) = Timber.e(e)
}
