package com.daltanor.cortex.managers

import g.c.l0.g_2
import m.a.a

/**
 * A null message is printed as "null" by the string template.
 */
internal object AttemptConnectFailureConsumer : g_2<Throwable> {
    override fun accept(e: Throwable) {
        a.h("attemptConnect: failed. ${e.message}")
    }
}
