package com.daltanor.cortex.managers

import g.c.l0.g_2
import m.a.a

/**
 * Logs success only; the Boolean value it receives is ignored.
 */
internal object AttemptConnectSuccessConsumer : g_2<Boolean> {
    override fun accept(b: Boolean) {
        a.h("attemptConnect: success")
    }
}
