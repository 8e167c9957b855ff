package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a

private object NewlyCompletedErrorLogger : g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Logs through a.k; NewlyCompletedDetailErrorLogger uses a.d instead.
        a.k(t)
    }
}
