/*
 * Describes a view with a left and a right glow child that grow and shrink together, and provides
 * default scale keyframes and the animation that plays them. playScaleAnimation runs a width
 * animator and a height animator together over the given duration. It writes each frame's value to
 * both glows' scaleX or scaleY and reports start and end through the target's notify methods.
 * Implementations can override the keyframe arrays to change the curve.
 */
package app.chroma

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

import com.daltanor.cortex.ui.base.BaseAnimatorListener as AnimatorEndListener

interface GlowAnimationTarget {
    val leftGlow: View
    val rightGlow: View
    val widthScaleChange: FloatArray
        get() = GlowTargetHelpers.defaultWidthScaleChange(this)
    val heightScaleChange: FloatArray
        get() = GlowTargetHelpers.defaultHeightScaleChange(this)

    fun animate(duration: Long) {
        GlowTargetHelpers.playScaleAnimation(this, duration)
    }

    fun notifyAnimationStarted()
    fun notifyAnimationFinished()

    // Default scale values and the scale animation shared by implementations.
    class GlowTargetHelpers {
        companion object {
            @JvmStatic
            fun defaultHeightScaleChange(view: GlowAnimationTarget): FloatArray {
                // ValueAnimator spaces the eight keyframes evenly. With a 700 ms duration each
                // segment lasts 100 ms, so height overshoots to 1.33 at 100 ms and reaches 0 at
                // 700 ms.
                return floatArrayOf(0.1f, 1.33f, 1.22f, 1.11f, 0.86f, 0.62f, 0.31f, 0f)
            }

            @JvmStatic
            fun defaultWidthScaleChange(view: GlowAnimationTarget): FloatArray {
                return floatArrayOf(0.1f, 0.66f, 0.66f, 0.66f, 0.66f, 0.58f, 0.5f, 0.44f)
            }

            @JvmStatic
            fun playScaleAnimation(view: GlowAnimationTarget, duration: Long) {
                val widthScaleChange = view.widthScaleChange
                val widthAnimator = ValueAnimator.ofFloat(*widthScaleChange.copyOf())
                val heightScaleChange = view.heightScaleChange
                val heightAnimator = ValueAnimator.ofFloat(*heightScaleChange.copyOf())
                val animatorSet = AnimatorSet()
                // Setting the duration on the set applies it to both animators, so width and
                // height start and finish together.
                animatorSet.playTogether(widthAnimator, heightAnimator)
                animatorSet.duration = duration
                heightAnimator.addUpdateListener { applyScaleY(view, it) }
                widthAnimator.addUpdateListener { applyScaleX(view, it) }

                animatorSet.addListener(object : AnimatorEndListener() {
                    override fun onAnimationStart(animator: Animator) {
                        view.notifyAnimationStarted()
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        view.notifyAnimationFinished()
                    }
                })
                animatorSet.start()
            }

            private fun applyScaleY(target: GlowAnimationTarget, animator: ValueAnimator) {
                // Both glows get the same value, which keeps them symmetric. A value that is not a
                // Float sets the scale to 0.
                target.leftGlow.scaleY = animator.animatedValue as? Float ?: 0f
                target.rightGlow.scaleY = animator.animatedValue as? Float ?: 0f
            }

            private fun applyScaleX(target: GlowAnimationTarget, animator: ValueAnimator) {
                target.leftGlow.scaleX = animator.animatedValue as? Float ?: 0f
                target.rightGlow.scaleX = animator.animatedValue as? Float ?: 0f
            }
        }
    }
}
