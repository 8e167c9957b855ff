package com.daltanor.cortex.repositories

import m.a.a as Timber

object LogObserverErrorB : (Throwable) -> Unit {
    /**
     * Passes the throwable unchanged to Timber.k and adds nothing else.
     */
    override fun invoke(e: Throwable) = Timber.k(e)
}
