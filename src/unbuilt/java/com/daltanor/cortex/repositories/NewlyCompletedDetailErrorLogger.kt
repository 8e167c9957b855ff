package com.daltanor.cortex.repositories

import g.c.l0.g_2
import m.a.a

private object NewlyCompletedDetailErrorLogger : g_2<Throwable> {
    override fun accept(t: Throwable) {
        // Logs through a.d, unlike NewlyCompletedErrorLogger, which uses a.k.
        a.d(t)
    }
}
