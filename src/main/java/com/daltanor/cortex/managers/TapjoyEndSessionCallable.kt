/*
 * Wraps Tapjoy.endSession in a Callable for APIs that take one, while endSession stays callable
 * directly.
 */
package com.daltanor.cortex.managers

import com.tapjoy.Tapjoy
import java.util.concurrent.Callable

internal object TapjoyEndSessionCallable : Callable<Unit> {
    override fun call() {
        endSession()
    }

    fun endSession() = Tapjoy.endSession()
}
