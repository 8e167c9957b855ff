package com.daltanor.cortex.managers

import g.c.l0.g_2
import m.a.a

/**
 * Logs only the error message; the stack trace is not logged.
 */
internal object AttemptConnectAndSetUserIdFailureConsumer : g_2<Throwable> {
    override fun accept(e: Throwable) {
        a.f("attemptConnectToTapjoy: ${e.message}")
    }
}
