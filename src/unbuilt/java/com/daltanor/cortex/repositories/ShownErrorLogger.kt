package com.daltanor.cortex.repositories

import g.c.l0.g_2

import m.a.a

internal object ShownErrorLogger : g_2<Throwable> {
    /**
     * Receives the failure and passes it to a.k. Nothing is rethrown.
     */
    override fun accept(p0: Throwable) {
        a.k(p0)
    }
}
