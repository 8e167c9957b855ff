package com.daltanor.cortex.repositories

import m.a.a

internal object EnvelopeCardClickErrorLogger : (Throwable) -> Unit {
    /**
     * Every throwable goes to a.d. None is filtered or rethrown.
     */
    override fun invoke(p0: Throwable) {
        a.d(p0)
    }
}
