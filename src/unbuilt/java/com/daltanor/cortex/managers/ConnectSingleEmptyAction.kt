package com.daltanor.cortex.managers

import g.c.l0.a

/**
 * Does nothing when run; ConnectSuccessConsumer needs no step after applying the privacy policy.
 */
internal object ConnectSingleEmptyAction : a {
    override fun run() {
    }
}
