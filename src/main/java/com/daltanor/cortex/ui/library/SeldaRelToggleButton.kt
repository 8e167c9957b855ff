/*
 * Implements a three-state toggle whose thumb slides by animating a ConstraintLayout guideline
 * between 0% (off) and 30% (on). setState and toggle both lead into moveSwitch, which either snaps
 * straight to the target or builds an AnimatorSet; a target of 1 adds a glow sequence, and any
 * other target just fades out the on-background. currentState changes only in the completion step,
 * which runs at once or from SwitchAnimatorListener when the set ends, and pendingState records
 * the target in flight so repeated requests are ignored. The pseudo-disabled flag is stored in the
 * view's alpha, and detaching cancels any running animation.
 */
package com.daltanor.cortex.ui.library

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.daltanor.cortex.ui.library.SeldaRelSwitchListener as SwitchListener
import app.library.stateName
import com.daltanor.cortex.utils.getGuidePercent
import com.daltanor.cortex.R
import logging.Logger2 as Logger

class SeldaRelToggleButton @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle) {
    /**
     * Target of the animation in flight, or null when none is running; SwitchAnimatorListener
     * clears it when the set ends.
     */
    internal var pendingState: Int? = null
    /**
     * The AnimatorSet last started by moveSwitch, kept so that a new request or detaching can
     * cancel it.
     */
    private var currentAnimator: Animator? = null

    /**
     * Receives state changes, animation start and end, and clicks made while pseudo-disabled.
     */
    var listener: SwitchListener? = null

    /**
     * These views resolve lazily, so they must not be touched before init has inflated the layout
     * into this view.
     */
    private val toggleBackground: ImageView by lazy { findViewById(R.id.toggle_bg) }
    private val toggleGlowVfx: ImageView by lazy { findViewById(R.id.toggle_glow_vfx) }
    private val toggleGlowBackground: ImageView by lazy { findViewById(R.id.toggle_bg_glow) }

    val toggleThumb: ConstraintLayout by lazy { findViewById(R.id.toggle_thumb) }
    private val toggleThumbBackgroundOn: ImageView
            by lazy { toggleThumb.findViewById(R.id.toggle_thumb_bg_on) }
    private val toggleThumbGlowBackground: ImageView
            by lazy { toggleThumb.findViewById(R.id.toggle_thumb_bg_glow) }
    private val toggleThumbIconGlow: ImageView
            by lazy { toggleThumb.findViewById(R.id.toggle_thumb_icon_glow) }

    /**
     * The guideline's percent positions the thumb, so moving the guideline is what slides the
     * thumb.
     */
    private val toggleGuide: Guideline by lazy { findViewById(R.id.toggle_guide) }

    // 0 is off, 1 and 2 are the two "on" states
    var currentState: Int = 0
        /**
         * Only the completion step inside moveSwitch writes this.
         */
        private set

    // Pseudo-disabled is marked by an alpha just below 1
    val isPseudoDisabled: Boolean
        get() = alpha < 1.0f

    init {
        inflate(context, R.layout.view_gm_toggle_button, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the running set so it no longer updates this view's children after the view leaves
        // the window.
        currentAnimator?.cancel()
    }

    /**
     * Maps 0 to 0.0 and both 1 and 2 to 0.30; any other state gives null so that callers fall back
     * to the guideline's current percent.
     */
    private fun stateToGuidePercent(state: Int): Float? = when (state) {
        0 -> 0.0f
        1, 2 -> 0.30f
        else -> null
    }

    private fun moveSwitch(animate: Boolean, fromSwitchState: Int, toSwitchState: Int) {
        val currentGuidePercent = toggleGuide.getGuidePercent()
        // Example: a move from 0 to 1 gives from 0.0 and to 0.30; an unknown state keeps the
        // guideline where it is, or 0.0 if it has no percent.
        val fromGuidePercent = stateToGuidePercent(fromSwitchState) ?: currentGuidePercent ?: 0.0f
        val toGuidePercent = stateToGuidePercent(toSwitchState) ?: currentGuidePercent ?: 0.0f

        Logger.i("moveSwitch: animate=$animate toSwitchState=${stateName(toSwitchState)}, " +
                "@$fromGuidePercent->@$toGuidePercent")

        // Final step for both the snapping and the animated paths: it commits the state, notifies
        // the listener only when the state really changed, and leaves the thumb at its end
        // position with every glow layer hidden and the on-background visible only for non-zero
        // states.
        fun onSwitchCompleted() {
            Logger.i("moveSwitch: onSwitchCompleted: completed")
            if (currentState != toSwitchState) {
                val from = currentState
                currentState = toSwitchState // Update current state of the button
                listener?.onStateChange(from, toSwitchState)
            }

            Logger.i("moveSwitch: completed. Set to @$toGuidePercent")
            toggleGuide.setGuidelinePercent(toGuidePercent)
            toggleThumbBackgroundOn.alpha = if (toSwitchState == 0) 0f else 1f
            toggleBackground.setImageResource(R.drawable.gm_toggle_button_bg)
            listOf<View>(toggleGlowBackground, toggleThumbIconGlow, toggleThumbGlowBackground, toggleGlowVfx)
                    .forEach { it.alpha = 0f }
        }

        // Without animation, any running set is cancelled and the end state is applied at once.
        if (!animate) {
            currentAnimator?.cancel()
            Logger.i("moveSwitch: no animation")
            onSwitchCompleted()

            return
        }

        // Listeners are removed before cancelling so that the old set's completion callback cannot
        // run for a stale target; the end visuals are then re-applied for the state already held.
        if (currentState == toSwitchState) {
            Logger.i("moveSwitch: already at ${stateName(toSwitchState)}")
            currentAnimator?.removeAllListeners()
            currentAnimator?.cancel()
            pendingState = null
            onSwitchCompleted()
            return
        }

        // A repeated request for the target already being animated is ignored, so the animation is
        // not restarted.
        if (pendingState == toSwitchState) {
            Logger.i("moveSwitch: already animating to ${stateName(toSwitchState)}")
            return
        }

        Logger.i("moveSwitch: start animation")

        // Recording the target before starting lets the check above catch duplicate requests while
        // the animation runs.
        pendingState = toSwitchState
        currentAnimator?.cancel()

        // Drives the guideline from the start percent to the end percent; each frame writes the
        // value through updateGuidFromAnimator.
        val moveAnimator = ValueAnimator.ofFloat(
            fromGuidePercent,
            toGuidePercent
        ).apply {
            // a.k.a. 150ms
            duration = 150L

            interpolator = LinearInterpolator()
            addUpdateListener { updateGuidFromAnimator(it) }
        }

        // A move to state 1 plays in order: the 150 ms slide, then three glow fade-ins together
        // (180 ms), then the VFX fade-in (250 ms), then, after a 250 ms delay, four fade-outs
        // together (longest 250 ms); that totals 150+180+250+250+250 = 1080 ms.
        currentAnimator = when (toSwitchState) {
            1 -> {
                val glowAutoFadeIn = ObjectAnimator.ofFloat(
                    toggleGlowBackground, ALPHA, 0f, 1f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                }

                val glowAutoVfxIconFadeIn = ObjectAnimator.ofFloat(
                    toggleThumbIconGlow, ALPHA, 0f, 1f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                }

                val glowAutoVfxBendFadeIn = ObjectAnimator.ofFloat(
                    toggleThumbGlowBackground, ALPHA, 0f, 1f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                }

                val glowAutoVfxFadeIn = ObjectAnimator.ofFloat(
                    toggleGlowVfx, ALPHA, 0f, 1f
                ).apply {
                    duration = 250L
                    interpolator = LinearInterpolator()
                }

                val glowAutoFadeOut = ObjectAnimator.ofFloat(
                    toggleGlowBackground, ALPHA, 1f, 0f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                }

                val glowAutoVfxIconFadeOut = ObjectAnimator.ofFloat(
                    toggleThumbIconGlow, ALPHA, 1f, 0f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                }

                val glowAutoVfxBendFadeOut = ObjectAnimator.ofFloat(
                    toggleThumbGlowBackground, ALPHA, 1f, 0f
                ).apply {
                    duration = 180L
                    interpolator = LinearInterpolator()
                    // The thumb's on-background turns opaque as the glow starts to fade, so the
                    // thumb reads as on once the glow clears.
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                            toggleThumbBackgroundOn.alpha = 1f
                        }

                        override fun onAnimationCancel(animator: Animator) {}
                        override fun onAnimationEnd(animator: Animator) {}
                        override fun onAnimationRepeat(animator: Animator) {}
                    })
                }

                val glowAutoVFXFadeOut = ObjectAnimator.ofFloat(
                    toggleGlowVfx, ALPHA, 1f, 0f
                ).apply {
                    duration = 250L
                    interpolator = LinearInterpolator()
                }

                val playTogetherSet = AnimatorSet().apply {
                    playTogether(glowAutoFadeIn, glowAutoVfxIconFadeIn, glowAutoVfxBendFadeIn)
                }

                val nextPlayTogetherSet = AnimatorSet().apply {
                    playTogether(
                        glowAutoFadeOut, glowAutoVfxIconFadeOut,
                        glowAutoVfxBendFadeOut, glowAutoVFXFadeOut
                    )
                    startDelay = 250L
                }

                AnimatorSet().apply {
                    playSequentially(moveAnimator, playTogetherSet, glowAutoVfxFadeIn, nextPlayTogetherSet)
                }
            }
            else -> {
                // For any other target, the on-background fades out over the same 150 ms as the
                // slide, and the two run in parallel.
                val otherAnimator = ObjectAnimator.ofFloat(
                    toggleThumbBackgroundOn, ALPHA, 1f, 0f
                ).apply {
                    duration = 150L
                    interpolator = LinearInterpolator()
                }

                AnimatorSet().apply {
                    playTogether(otherAnimator, moveAnimator)
                }
            }
        }.apply {
            // Tells the listener when the whole set starts, whichever branch built it.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    listener?.onAnimationStart()
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })
            // Completion goes through SwitchAnimatorListener, which runs onSwitchCompleted and
            // then clears pendingState.
            addListener(SwitchAnimatorListener(
                    onComplete = { onSwitchCompleted() },
                    button = this@SeldaRelToggleButton
            ))
        }.also { it.start() }
    }

    /**
     * The animator is the float ValueAnimator built in moveSwitch, so the cast to Float holds.
     */
    private fun updateGuidFromAnimator(animator: ValueAnimator) {
        toggleGuide.setGuidelinePercent(animator.animatedValue as Float)
    }

    /**
     * State 2 is handled like 1: both move from 0 to 1, so the button ends at state 1. The from
     * argument is fixed by the target rather than read from currentState, and values other than 0,
     * 1 and 2 do nothing.
     */
    fun setState(animate: Boolean, state: Int) {
        if (isPseudoDisabled) {
            Logger.i("setState: failed pseudo disabled")
            return
        }

        Logger.i("setState: animate=$animate state=${stateName(state)} currentState=${stateName(currentState)}")

        when (state) {
            0 -> {
                moveSwitch(animate, 1, 0)
            }

            1,
            2 -> {
                moveSwitch(animate, 0, 1)
            }
        }
    }

    /**
     * From state 1 or 2 this goes to 0, and from 0 it goes to 1; when pseudo-disabled, the
     * listener is told about the click instead.
     */
    fun toggle(animate: Boolean = true) {
        if (isPseudoDisabled) {
            Logger.i("setState: failed pseudo disabled")
            listener?.onClickedWhileDisabled()
            return
        }

        when (currentState) {
            0 -> {
                setState(animate, 1)
            }

            1,
            2 -> {
                setState(animate, 0)
            }
        }
    }

    // Blocks toggling while keeping the view visible
    fun setPseudoDisabled(disabled: Boolean) {
        // An alpha of 0.99 keeps the view looking fully visible while isPseudoDisabled, which
        // tests alpha < 1, reports true; any other alpha below 1 also counts as disabled.
        alpha = if (disabled) 0.99f else 1f
    }

    companion object
}
