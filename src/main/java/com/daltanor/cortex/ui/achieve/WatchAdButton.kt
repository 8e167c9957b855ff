/*
 * A clickable block that shows a watch button, a progress label and a glow behind them, and keeps
 * cross-fading them in a loop while attached. The loop is one lazily built AnimatorSet that
 * restarts itself from an end listener added in startGlow. stopGlow cancels the set and removes
 * that listener. Click listeners set on the block go to the button and label, not to the layout.
 */
package com.daltanor.cortex.ui.achieve

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.formatInt
import app.util.isAnimationsEnabled
import com.daltanor.cortex.R

class WatchAdButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These lazy lookups only work after the inflate in init has added the child views.
     */
    private val progress: TextView by lazy { findViewById(R.id.tv_progress) }
    private val watchButton: Button by lazy { findViewById(R.id.btn_watch) }
    private val glowBackground: View by lazy { findViewById(R.id.glow_background) }

    /**
     * One cycle lasts 2400 ms. Each of the three parts waits 700 ms, fades over 500 ms, waits 700
     * ms and fades back over 500 ms. The progress label goes from 0 to 1 and back, while the
     * button and glow go from 1 to 0 and back. As a result, the label is fully shown from 1200 to
     * 1900 ms while the other two are hidden.
     */
    private val glowAnimatorSet: AnimatorSet by lazy {
        val askToWatchFadeOutAnimator = ObjectAnimator.ofFloat(progress, "alpha", 0f, 1f)
            .apply {
                duration = 500
            }
        val successFadeInAnimator = ObjectAnimator.ofFloat(progress, "alpha", 1f, 0f)
            .apply {
                duration = 500
                startDelay = 700
            }
        val successThenAskToWatchSet = AnimatorSet().apply {
            playSequentially(askToWatchFadeOutAnimator, successFadeInAnimator)
            startDelay = 700
        }

        val askToWatchSuccessFadeOutAnimator = ObjectAnimator.ofFloat(watchButton, "alpha", 1f, 0f)
            .apply {
                duration = 500
            }
        val askToWatchFadeInAnimator = ObjectAnimator.ofFloat(watchButton, "alpha", 0f, 1f)
            .apply {
                duration = 500
                startDelay = 700
            }
        val askToWatchSuccessThenAskToWatchSet = AnimatorSet().apply {
            playSequentially(askToWatchSuccessFadeOutAnimator, askToWatchFadeInAnimator)
            startDelay = 700
        }

        val fadeGlowOutAnimator = ObjectAnimator.ofFloat(glowBackground, "alpha", 1f, 0f)
            .apply {
                duration = 500
            }

        val fadeGlowInAnimator = ObjectAnimator.ofFloat(glowBackground, "alpha", 0f, 1f)
            .apply {
                duration = 500
                startDelay = 700
            }
        val glowSet = AnimatorSet().apply {
            playSequentially(fadeGlowOutAnimator, fadeGlowInAnimator)
            startDelay = 700
        }

        val parallel = AnimatorSet().apply {
            playTogether(askToWatchSuccessThenAskToWatchSet, glowSet)
        }

        AnimatorSet().apply {
            playTogether(successThenAskToWatchSet, parallel)
        }
    }

    init {
        ViewGroup.inflate(context, R.layout.view_watch_ad_button, this)
    }

    private fun startGlow() {
        // With animations off, the set is never started, and the views keep whatever alpha the
        // layout gives them.
        if (!context.isAnimationsEnabled()) {
            return
        }
        // Restart the glow every time it ends
        glowAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) = Unit

            override fun onAnimationEnd(animator: Animator) {
                animator.start()
            }

            override fun onAnimationStart(animator: Animator) = Unit

            override fun onAnimationCancel(animator: Animator) = Unit
        })
        glowAnimatorSet.start()
    }

    private fun stopGlow() {
        glowAnimatorSet.cancel()
        // Removing the listener means the next startGlow, which adds a fresh restart listener,
        // does not stack a second one.
        glowAnimatorSet.removeAllListeners()
    }

    fun setProgressText(current: Int, total: Int) {
        // U+200E is the left-to-right mark, so in right-to-left layouts the numbers keep the order
        // current / total.
        progress.text = "${current.formatInt()} \u200e/ ${total.formatInt()}"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startGlow()
    }

    override fun onDetachedFromWindow() {
        stopGlow()
        super.onDetachedFromWindow()
    }

    /**
     * The listener goes to the inner button and label rather than to this layout, so clicks on the
     * glow area outside them are not handled here.
     */
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        watchButton.setOnClickListener(onClickListener)
        progress.setOnClickListener(onClickListener)
    }

    companion object
}
