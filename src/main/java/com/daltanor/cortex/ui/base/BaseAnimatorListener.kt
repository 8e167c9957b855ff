package com.daltanor.cortex.ui.base

import android.animation.Animator

/**
 * An animator listener that does nothing; subclasses override only the callbacks they need.
 */
abstract class BaseAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
