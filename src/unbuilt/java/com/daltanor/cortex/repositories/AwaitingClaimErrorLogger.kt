package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a

private object AwaitingClaimErrorLogger : g_2<Throwable> {
    /**
     * Passes the throwable to a.k unchanged; nothing is recovered here.
     */
    override fun accept(t: Throwable) = a.k(t)
}
