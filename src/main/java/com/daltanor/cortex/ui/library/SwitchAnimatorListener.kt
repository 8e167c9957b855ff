/*
 * Adapts a moveSwitch AnimatorSet to the toggle button: when the set ends, it runs the completion
 * callback, clears the button's pendingState and then notifies the button's listener.
 */
package com.daltanor.cortex.ui.library

import android.animation.Animator

internal class SwitchAnimatorListener(
    private val onComplete: () -> Unit,
    private val button: SeldaRelToggleButton
) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        onComplete()
        button.pendingState = null
        button.listener?.onAnimationEnd()
    }
}
