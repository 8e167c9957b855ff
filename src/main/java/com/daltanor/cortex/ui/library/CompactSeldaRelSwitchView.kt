/*
 * Renders a three-position switch (0 off, 1 on, 2 full) by sliding a Guideline between fixed
 * percentages and recoloring an LED, with a row of three indicator dots that briefly glows to mark
 * the target state. Callers seed positions with initSwitchStates, then drive changes through
 * toggleState or setState, which route to moveSwitch. moveSwitch either jumps or runs a
 * ValueAnimator and, on completion, shifts currentState into previousState and notifies the
 * listener. The previousState/currentState pair decides the next step, so repeated toggles run
 * off, on, full, on, off. Both animators are kept in fields so a new move or detaching from the
 * window cancels them.
 */
package com.daltanor.cortex.ui.library

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.getGuidePercent
import timber.log.Timber

class CompactSeldaRelSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both start at -1, which matches no state; getGuidePercent returns null for it, so moves fall
     * back to the guideline's current percent until initSwitchStates sets real values.
     */
    var previousState: Int = -1
        private set
    var currentState: Int = -1
        private set
    private var switchStateAnimator: Animator? = null
    private var switchIndicatorAnimator: Animator? = null

    /**
     * Target of the animation now running, or null; lets moveSwitch ignore a repeated request for
     * the same target instead of restarting it.
     */
    private var animateToState: Int? = null

    /**
     * Lazy so the lookups run after init has inflated the layout into this view.
     */
    private val switchGuide by lazy { findViewById<Guideline>(R.id.switch_guide) }
    private val switchLed by lazy { findViewById<ImageView>(R.id.switch_led) }
    private val switchIndicator by lazy { findViewById<ConstraintLayout>(R.id.switch_indicator) }
    /**
     * Order matters: list index equals the state number, which animateIndicator uses to pick the
     * enlarged dot.
     */
    private val indicators by lazy {
        listOf(
            findViewById<View>(R.id.black_circle),
            findViewById<View>(R.id.green_circle),
            findViewById<View>(R.id.white_circle)
        )
    }

    var listener: SeldaRelSwitchListener? = null

    init {
        inflate(context, R.layout.view_compact_gaming_mode_switch_view, this)
    }

    private fun getAllAnimators(): List<Animator?> {
        return listOf(switchIndicatorAnimator, switchStateAnimator)
    }

    // States: 0 = off, 1 = on, 2 = full
    private fun getGuidePercent(state: Int): Float? {
        // Smaller percent puts the guide nearer its start edge, so full (0.04) sits past on (0.2),
        // which sits past off (0.36); any other value yields null.
        return when (state) {
            0 -> SWITCH_GUIDE_OFF_PERCENT
            1 -> SWITCH_GUIDE_ON_PERCENT
            2 -> SWITCH_GUIDE_FULL_PERCENT
            else -> null
        }
    }

    private fun getSwitchStateDescription(): String {
        return "(previous=${switchStateToString(previousState)},current=${switchStateToString(currentState)}) @${switchGuide.getGuidePercent()}"
    }

    private fun moveSwitch(animate: Boolean, fromState: Int, toState: Int) {
        // Unknown states such as the initial -1 use wherever the guide sits now, or 0 if that is
        // unavailable.
        val defaultPercent = switchGuide.getGuidePercent() ?: 0f
        val fromPercent = getGuidePercent(fromState) ?: defaultPercent
        val toPercent = getGuidePercent(toState) ?: defaultPercent
        moveSwitch(animate, toState, fromPercent, toPercent)
    }

    private fun setSwitchVerticalPosition(percent: Float) {
        // On (0.2) and full (0.04) clear the tint; anything past 0.2, including off (0.36) and
        // midway frames between on and off, tints the LED black. The check avoids reassigning an
        // equal tint on every animation frame.
        val newTint = if (percent <= SWITCH_GUIDE_ON_PERCENT) null else ColorStateList.valueOf(Color.BLACK)
        if (switchLed.imageTintList != newTint) {
            switchLed.imageTintList = newTint
        }
        switchGuide.setGuidelinePercent(percent)
    }

    /**
     * Sets both states directly with no listener callback and no animation, and places the guide
     * at currentState's percent, or 0 for an unknown state.
     */
    fun initSwitchStates(previousState: Int, currentState: Int) {
        this.previousState = previousState
        this.currentState = currentState
        Timber.d("initSwitchStates: ${getSwitchStateDescription()}")
        setSwitchVerticalPosition(getGuidePercent(currentState) ?: 0f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending animator callbacks from moving the guide or notifying the listener after
        // the view leaves the window.
        getAllAnimators().forEach { it?.cancel() }
    }

    fun setPseudoDisabled(disabled: Boolean) {
        // Disabled is held only in alpha, so isPseudoDisabled treats any alpha below 1, however it
        // was set, as disabled.
        alpha = if (disabled) 0.7f else 1f
    }

    fun isPseudoDisabled(): Boolean {
        return alpha < 1
    }

    fun setState(animate: Boolean = true, state: Int) {
        if (isPseudoDisabled()) {
            Timber.d("setState: failed pseudo disabled")
            return
        }

        Timber.d("setState: animate=$animate state=${switchStateToString(state)} previousState=${switchStateToString(previousState)} currentState=${switchStateToString(currentState)}")
        when (state) {
            // Compares with previousState, not currentState: with previous=0 and current=1,
            // setState(0) jumps to off without animation and the completion swaps the pair to
            // previous=1, current=0.
            previousState -> {
                moveSwitch(false, state, state)
            }
            1 -> {
                // On is reached only from off or full; with any other previousState, such as -1,
                // nothing moves.
                when (previousState) {
                    0 -> {
                        moveSwitch(animate, 0, 1)
                    }
                    2 -> {
                        moveSwitch(animate, 2, 1)
                    }
                }
            }
            0 -> {
                // Off and full are taken to start from on, so their animation begins at 0.2.
                moveSwitch(animate, 1, 0)
            }
            2 -> {
                moveSwitch(animate, 1, 2)
            }
        }
    }

    fun toggleState(animate: Boolean = true) {
        if (isPseudoDisabled()) {
            Timber.d("setState: failed pseudo disabled")
            listener?.onClickedWhileDisabled()
            return
        }

        // After off to on, previous=0 so the next toggle goes to full; after full to on,
        // previous=2 so it returns to off. An unknown currentState does nothing.
        val nextState = when (currentState) {
            0 -> 1
            1 -> if (previousState == 0) 2 else 0
            2 -> 1
            else -> null
        }
        if (nextState != null) {
            setState(animate, nextState)
        }
    }

    private fun moveSwitch(animate: Boolean, toSwitchState: Int, fromPercent: Float, toPercent: Float, onSwitchEnd: () -> Unit = {}) {
        Timber.d("moveSwitch: animate=$animate toSwitchState=${switchStateToString(toSwitchState)}, @$fromPercent->@$toPercent ${getSwitchStateDescription()}")

        // Runs on immediate moves and at animation end; updates states and notifies only when the
        // state really changes, but always snaps the guide to the exact target percent.
        val onSwitchCompleted = {
            Timber.d("moveSwitch: onSwitchCompleted: completed")
            if (currentState != toSwitchState) {
                previousState = currentState
                currentState = toSwitchState
                Timber.d("moveSwitch: onSwitchCompleted: ${getSwitchStateDescription()}")
                listener?.onStateChange(previousState, currentState)
            }
            Timber.d("moveSwitch: completed. Set to @$toPercent")
            setSwitchVerticalPosition(toPercent)
            onSwitchEnd()
        }

        // Immediate paths cancel any running animation before completing.
        if (!animate) {
            switchStateAnimator?.cancel()
            Timber.d("moveSwitch: no animation")
            onSwitchCompleted()
        } else if (currentState == toSwitchState) {
            switchStateAnimator?.cancel()
            Timber.d("moveSwitch: already at ${switchStateToString(toSwitchState)}")
            onSwitchCompleted()
        } else {
            // Returning here also skips animateIndicator, so the glow is not restarted.
            if (animateToState == toSwitchState) {
                Timber.d("moveSwitch: already animating to ${animateToState?.let { switchStateToString(it) }}")
                return // already animates to the same state
            }
            Timber.d("moveSwitch: start animation")
            // Cancelling makes the old animator run its end listener, which completes toward its
            // own target and clears animateToState before the new target is stored below.
            switchStateAnimator?.cancel()
            animateToState = toSwitchState
            switchStateAnimator = ValueAnimator.ofFloat(fromPercent, toPercent).apply {
                duration = if (animate) SWITCH_DURATION_MS else 0
                interpolator = LinearInterpolator()
                addUpdateListener {
                    setSwitchVerticalPosition(it.animatedValue as Float)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        listener?.onAnimationStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                // Completion runs before animateToState is cleared and the end callback fires, so
                // the listener sees the updated states.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        onSwitchCompleted()
                        animateToState = null
                        listener?.onAnimationEnd()
                    }
                })
            }
            switchStateAnimator?.start()
        }

        // Runs for every move except the duplicate-target return, even when the state did not
        // change.
        animateIndicator(toSwitchState)
    }

    private fun animateIndicator(state: Int) {
        switchIndicatorAnimator?.cancel()
        indicators.forEachIndexed { index, view ->
            view.layoutParams = view.layoutParams.apply {
                width = if (index == state) {
                    (resources.getDimension(R.dimen.compact_switch_indicator_size) * 1.5).toInt()
                } else {
                    resources.getDimensionPixelSize(R.dimen.compact_switch_indicator_size)
                }
            }
        }
        switchIndicatorAnimator = AnimatorSet().apply {
            // Fades in over 250 ms, holds for 500 ms (twice the switch duration), then fades out
            // over 250 ms, about one second in total.
            playSequentially(
                ObjectAnimator.ofFloat(switchIndicator, View.ALPHA, 0f, 1f).apply {
                    duration = INDICATOR_GLOW_DURATION_MS
                    interpolator = LinearInterpolator()
                },
                ObjectAnimator.ofFloat(switchIndicator, View.ALPHA, 1f, 0f).apply {
                    startDelay = SWITCH_DURATION_MS * 2
                    duration = INDICATOR_GLOW_DURATION_MS
                    interpolator = LinearInterpolator()
                }
            )
        }
        switchIndicatorAnimator?.start()
    }

    companion object {
        /**
         * On's value also serves as the LED tint threshold in setSwitchVerticalPosition.
         */
        private const val SWITCH_GUIDE_ON_PERCENT = 0.2f
        private const val SWITCH_GUIDE_OFF_PERCENT = 0.36f
        private const val SWITCH_GUIDE_FULL_PERCENT = 0.04f
        private const val SWITCH_DURATION_MS = 250L
        private const val INDICATOR_GLOW_DURATION_MS = 250L
    }
}
