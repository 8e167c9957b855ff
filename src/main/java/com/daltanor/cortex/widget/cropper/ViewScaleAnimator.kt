/*
 * Scales a view in response to crop zoom callbacks, using one ObjectAnimator per axis. During
 * zooming, each call multiplies the current scale and applies the result instantly. In onStart,
 * any axis outside the range 1 to bounceScale eases back to the nearer limit over 600 ms with a
 * decelerating curve. Each axis is checked on its own, so X and Y can be corrected separately.
 */
package com.daltanor.cortex.widget.cropper

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.VisibleForTesting

/**
 * Animates view's scale.
 */
class ViewScaleAnimator @VisibleForTesting constructor(
    private val targetView: View,
    private val bounceScale: Float,
    private val animatorX: ObjectAnimator,
    private val animatorY: ObjectAnimator
) : CropZoomListener {

    /**
     * Templates are cloned so every instance gets its own animators. The clones have no target
     * until init sets one.
     */
    constructor(targetView: View, bounceScale: Float) : this(
        targetView, bounceScale,
        SCALE_X_TEMPLATE.clone(),
        SCALE_Y_TEMPLATE.clone()
    )

    init {
        animatorX.target = targetView
        animatorY.target = targetView
    }

    private fun prepareInstant(animator: ObjectAnimator) {
        animator.duration = 0L
        animator.interpolator = null
    }

    private fun prepareSmooth(animator: ObjectAnimator) {
        animator.duration = 600L
        animator.interpolator = DecelerateInterpolator(2f)
    }

    override fun onStart() {
        // Only one value is given, so the animator runs from the view's current scale. Example:
        // scaleX 0.8 eases to 1, and with bounceScale 3 a scaleX of 3.5 eases to 3.
        if (targetView.scaleX < 1f) {
            animatorX.cancel()
            prepareSmooth(animatorX)
            animatorX.setFloatValues(1f)
            animatorX.start()
        } else if (bounceScale < targetView.scaleX) {
            animatorX.cancel()
            prepareSmooth(animatorX)
            animatorX.setFloatValues(bounceScale)
            animatorX.start()
        }
        if (targetView.scaleY < 1f) {
            animatorY.cancel()
            prepareSmooth(animatorY)
            animatorY.setFloatValues(1f)
            animatorY.start()
        } else if (bounceScale < targetView.scaleY) {
            animatorY.cancel()
            prepareSmooth(animatorY)
            animatorY.setFloatValues(bounceScale)
            animatorY.start()
        }
    }

    override fun onZoom(scale: Float) {
        // Cancelling first stops a running ease from overwriting the new value. Example: scaleX
        // 1.2 and scale 1.1 give 1.32 at once.
        animatorX.cancel()
        prepareInstant(animatorX)
        animatorX.setFloatValues(targetView.scaleX * scale)
        animatorX.start()
        animatorY.cancel()
        prepareInstant(animatorY)
        animatorY.setFloatValues(targetView.scaleY * scale)
        animatorY.start()
    }

    companion object {
        private val SCALE_X_TEMPLATE = ObjectAnimator().apply { setProperty(View.SCALE_X) }
        private val SCALE_Y_TEMPLATE = ObjectAnimator().apply { setProperty(View.SCALE_Y) }
    }
}
