package app.dialog2

import android.view.animation.Animation

/**
 * A view-animation listener whose callbacks do nothing unless overridden, so a subclass overrides
 * only the ones it needs.
 */
open class CareerStatusFormatter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
