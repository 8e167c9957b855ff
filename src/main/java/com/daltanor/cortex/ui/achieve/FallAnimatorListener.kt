/*
 * Chains two animations: when the watched animator ends, it starts the given bounce animator;
 * start, repeat and cancel are ignored.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.ObjectAnimator

class FallAnimatorListener(private val bounceAnimator: ObjectAnimator): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) { }

    override fun onAnimationEnd(animation: Animator) {
        bounceAnimator.start()
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {
    }
}
