package com.daltanor.cortex.network

import m.a.a as Timber

/**
 * Stateless singleton shaped as (Throwable) -> Unit, usable directly as an error callback.
 */
internal object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.k(e)
    }
}
