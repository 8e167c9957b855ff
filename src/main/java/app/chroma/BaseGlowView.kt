/*
 * Base for full-frame glow overlays. Subclasses supply a VFX, which sets the animation and fade
 * durations, and implement startAnimation. This class fades the view's alpha and relays start and
 * end events to one listener. Both fades share a single animator slot, so each fadeIn or fadeOut
 * call cancels the previous one before starting. Listener callbacks are posted to the main
 * thread's handler, so they run after the current call returns.
 */
package app.chroma

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

import com.daltanor.cortex.models.ui.VFX

abstract class BaseGlowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Bound to the main looper so that listener callbacks run on the UI thread, whichever thread
     * calls the notify methods.
     */
    val callbackHandler = Handler(Looper.getMainLooper())
    private var fadeAnimator: Animator? = null
    var vfxAnimationListener: VfxAnimationListener? = null

    val animationDurationMs: Long
        get() = vfx.animationDurationMs

    abstract val vfx: VFX

    abstract fun startAnimation(rect: RectF? = null)

    fun notifyAnimationStarted() {
        callbackHandler.post {
            vfxAnimationListener?.onAnimationStart()
        }
    }

    fun notifyAnimationFinished() {
        callbackHandler.post {
            vfxAnimationListener?.onAnimationEnd()
        }
    }

    /**
     * The default duration is read from vfx on each call. Cancelling comes first, so a running
     * fade-out is stopped even when alpha is already 1 and nothing new starts. Example: from alpha
     * 0.25 with 300 ms, alpha rises from 0.25 to 1 over 300 ms.
     */
    fun fadeIn(duration: Long = vfx.fadeDurationMs) {
        fadeAnimator?.cancel()

        val start = alpha
        if (start == 1f) {
            return
        }

        if (duration == 0L) {
            alpha = 1f
            return
        }

        val fadeIn = ValueAnimator.ofFloat(start, 1f)
        fadeIn.duration = duration
        fadeIn.addUpdateListener {
            applyFadeInFrame(it)
        }
        fadeIn.repeatCount = 0
        fadeIn.start()

        fadeAnimator = fadeIn
    }

    fun fadeOut(duration: Long = vfx.fadeDurationMs) {
        fadeAnimator?.cancel()

        val start = alpha
        if (start == 0f) {
            return
        }

        if (duration == 0L) {
            alpha = 0f
            return
        }

        val fadeOut = ValueAnimator.ofFloat(start, 0f)
        fadeOut.duration = duration
        fadeOut.addUpdateListener {
            applyFadeOutFrame(it)
        }
        fadeOut.repeatCount = 0
        fadeOut.start()

        fadeAnimator = fadeOut
    }

    private fun applyFadeInFrame(animator: ValueAnimator) {
        alpha = (animator.animatedValue as? Float) ?: 0f
    }

    private fun applyFadeOutFrame(animator: ValueAnimator) {
        alpha = (animator.animatedValue as? Float) ?: 0f
    }

    interface VfxAnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
    }
}
