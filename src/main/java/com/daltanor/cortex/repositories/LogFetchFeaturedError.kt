/*
 * Logs a featured-content fetch error as a warning without rethrowing it.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber as Timber

object LogFetchFeaturedError : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.w(error)
    }
}
