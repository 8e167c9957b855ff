package com.daltanor.cortex.ui.base

import android.view.animation.Animation

/**
 * A view-animation listener that does nothing; subclasses override only the callbacks they need.
 */
abstract class BaseAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
