package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer

import timber.log.Timber

internal object ShownErrorLogger : Consumer<Throwable> {
    /**
     * Receives the failure and passes it to Timber.w. Nothing is rethrown.
     */
    override fun accept(error: Throwable) {
        Timber.w(error)
    }
}
