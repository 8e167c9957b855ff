/*
 * Runs the wrapped end action, and does nothing when that action is null.
 */
package com.daltanor.cortex.ui.discover

class ShowProgressBarEndAction(private val endAction: Runnable?) : Runnable {
    override fun run() {
        endAction?.run()
    }
}
