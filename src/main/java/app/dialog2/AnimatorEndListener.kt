package app.dialog2

import android.animation.Animator

/**
 * An animator listener whose callbacks do nothing unless overridden, so a caller overrides only
 * the ones it needs (usually the end).
 */
interface AnimatorEndListener : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {}

    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationRepeat(animator: Animator) {}
}
