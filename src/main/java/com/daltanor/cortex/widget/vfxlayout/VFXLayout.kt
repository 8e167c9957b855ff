package com.daltanor.cortex.widget.vfxlayout

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.daltanor.cortex.models.ui.VFX

/**
 * API Guideline
 * 1. By default, visibility = VISIBLE, alpha = 1.0
 * 2. fadeIn(), fadeOut() - fade in / out animation
 * 3. onAnimationStarted(), onAnimationStopped() dispatch callbacks to the listener when
 *    the view starts / stops animating
 */
abstract class VFXLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var vfxAnimationListener: VFXAnimationListener? = null
    /**
     * Listener callbacks are posted to the main looper. They run after the current onDraw returns,
     * not inside it.
     */
    val callbackHandler = Handler(Looper.getMainLooper())

    private var fadeAnimator: Animator? = null

    abstract val vfx: VFX

    /**
     * Read from vfx on every access.
     */
    val animationDurationMs: Long get() = vfx.animationDurationMs

    /**
     * Animate fade-in of the effect.
     */
    fun fadeIn(durationMs: Long = vfx.fadeDurationMs) {
        // Cancels any running fade so that two animators never write alpha at the same time.
        fadeAnimator?.cancel()

        // Starting from the current alpha lets an interrupted fade continue from where it stopped.
        val fromFloat = alpha
        val toLevel = 1f

        // Animation not needed
        if (fromFloat == toLevel) return

        // No animation
        if (durationMs == 0L) {
            // A zero duration sets alpha at once, and no animator is kept.
            alpha = toLevel
            return
        }

        // Setup animation
        val animator = ValueAnimator.ofFloat(fromFloat, toLevel)
        animator.duration = durationMs
        animator.addUpdateListener {
            // A non-Float animated value sets alpha to 0.
            alpha = it.animatedValue as? Float ?: 0f
        }
        animator.repeatCount = 0
        animator.start()

        // Kept so that the next fadeIn or fadeOut can cancel it.
        fadeAnimator = animator
    }

    /**
     * Animate fade-out of the effect.
     */
    fun fadeOut(durationMs: Long = vfx.fadeDurationMs) {
        fadeAnimator?.cancel()

        val fromFloat = alpha
        val toLevel = 0f

        // Animation not needed
        if (fromFloat == toLevel) return

        // No animation
        if (durationMs == 0L) {
            alpha = toLevel
            return
        }

        // Setup animation
        val animator = ValueAnimator.ofFloat(fromFloat, toLevel)
        animator.duration = durationMs
        animator.addUpdateListener {
            alpha = it.animatedValue as? Float ?: 0f
        }
        animator.repeatCount = 0
        animator.start()

        fadeAnimator = animator
    }

    /**
     * Start drawing within the given rectangle.
     */
    abstract fun startAnimation(rect: RectF? = null)

    /**
     * Notifies the listener on the main thread that the animation started.
     */
    fun onAnimationStarted() {
        // Posting delays the listener until after the current draw pass finishes.
        callbackHandler.post {
            vfxAnimationListener?.onStartAnimation()
        }
    }

    /**
     * Notifies the listener on the main thread that the animation stopped.
     */
    fun onAnimationStopped() {
        callbackHandler.post {
            vfxAnimationListener?.onStopAnimation()
        }
    }

    interface VFXAnimationListener {
        /**
         * Callback when the animation starts (NOT when the view appears)
         */
        fun onStartAnimation()

        /**
         * Callback when the animation stops (NOT when the view disappears)
         */
        fun onStopAnimation()
    }

}
