package com.daltanor.cortex.ui.achieve

/**
 * Told by a TimerTextView when its countdown reaches zero. A lambda or a function reference can
 * stand for it.
 */
fun interface TimerListener {
    fun onTimerFinished()
}
