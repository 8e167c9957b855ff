package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a as Timber

/**
 * Passes every fetch error unchanged to Timber.k and does nothing else.
 */
object LogFetchFeaturedError : g_2<Throwable> {
    override fun accept(error: Throwable) {
        Timber.k(error)
    }
}
