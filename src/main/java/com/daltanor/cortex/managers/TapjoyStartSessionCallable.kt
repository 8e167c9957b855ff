/*
 * Wraps Tapjoy.startSession in a Callable for APIs that take one, while startSession stays
 * callable directly.
 */
package com.daltanor.cortex.managers

import com.tapjoy.Tapjoy
import java.util.concurrent.Callable

internal object TapjoyStartSessionCallable : Callable<Unit> {
    override fun call() {
        startSession()
    }

    fun startSession() = Tapjoy.startSession()
}
