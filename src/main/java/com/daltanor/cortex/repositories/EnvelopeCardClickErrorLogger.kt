package com.daltanor.cortex.repositories

import timber.log.Timber

internal object EnvelopeCardClickErrorLogger : (Throwable) -> Unit {
    /**
     * Every throwable goes to Timber.e. None is filtered or rethrown.
     */
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
