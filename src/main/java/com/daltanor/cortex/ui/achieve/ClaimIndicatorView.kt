/*
 * Shows two indicator views that pulse wider together while the view is attached, but only if it
 * was visible and system animations were on at attach time. Each indicator's animator waits 500
 * ms, stretches the view horizontally to twice its width over 300 ms, then shrinks it back over
 * 300 ms, so one cycle lasts 1.1 s. The combined set loops because its end listener restarts it.
 * Detaching removes that listener before cancelling, which stops the loop.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.util.isAnimationsEnabled
import com.daltanor.cortex.R

class ClaimIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val startIndicator: View by lazy { findViewById(R.id.claim_indicator_start) }
    private val endIndicator: View by lazy { findViewById(R.id.claim_indicator_end) }

    init {
        inflate(context, R.layout.view_claim_indicator, this)
    }

    /**
     * Built on first use, which comes after the layout has been inflated, so both lookups find
     * their views.
     */
    private val indicatorAnimator by lazy {
        AnimatorSet().apply {
            playTogether(
                createIndicatorAnimator(startIndicator),
                createIndicatorAnimator(endIndicator)
            )
        }
    }

    private fun createIndicatorAnimator(target: View): AnimatorSet {
        val scaleXAnimationUp =
            ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 2.0f).apply {
                // A pivot of 0 keeps the left edge fixed, so the view grows only to the right.
                target.pivotX = 0.0f
                interpolator = LinearInterpolator()
                duration = 300L
            }
        val scaleXAnimationDown =
            ObjectAnimator.ofFloat(target, "scaleX", 2.0f, 1.0f).apply {
                target.pivotX = 0.0f
                interpolator = LinearInterpolator()
                duration = 300L
            }

        return AnimatorSet().apply {
            startDelay = 500L
            playSequentially(scaleXAnimationUp, scaleXAnimationDown)
        }
    }

    private fun startPulse() {
        indicatorAnimator.addListener(PulseListener())
        indicatorAnimator.start()
    }

    private fun stopPulse() {
        indicatorAnimator.run {
            // Listeners are removed first because cancelling also reports an end, which would make
            // PulseListener start the set again.
            removeAllListeners()
            cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isVisible && context.isAnimationsEnabled()) {
            startPulse()
        }
    }

    override fun onDetachedFromWindow() {
        stopPulse()
        super.onDetachedFromWindow()
    }

    class PulseListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) = Unit
        /**
         * Restarting on every end is what makes the pulse loop without a repeat count.
         */
        override fun onAnimationEnd(animator: Animator) = animator.start()
        override fun onAnimationCancel(animator: Animator) = Unit
        override fun onAnimationStart(animator: Animator) = Unit
    }
}
