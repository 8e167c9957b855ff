package com.daltanor.cortex.ui.dna

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * Calls a [MotionLayout] instance [MotionLayout.transitionToEnd] parameterless function.
 *
 * This [Runnable] is posted with a delay to trigger the transition of the
 * [MotionLayout] encapsulated by this [Runnable].
 */
internal class TransitionToEndRunnable(private val layout: MotionLayout) : Runnable {
    override fun run() {
        // Once posted, the handler keeps the layout referenced until this runs or is removed.
        layout.transitionToEnd()
    }
}
