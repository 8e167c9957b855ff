/*
 * Hosts a level label and a push-bar image in a ConstraintLayout, clips its own drawing to a
 * rounded rectangle, and plays a slide-then-fade sweep on the bar. The text calls and
 * setBackgroundResource are forwarded to the inner label. animatePushBar cancels any running sweep
 * before building a new one, and detaching cancels it as well. The bar's start offset is read from
 * the label's width, so it only means something after layout.
 */
package com.daltanor.cortex.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.gone
import com.daltanor.cortex.utils.visible
import com.daltanor.cortex.widget.FreezableTextView

class LevelBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val PUSH_BAR_MOVE_DURATION_MS = 500L
        private const val PUSH_BAR_FADE_OUT_DURATION_MS = 250L
    }

    private val levelText: FreezableTextView by lazy { findViewById(R.id.tv_user_level) }

    private val pushBarBackground: ImageView by lazy { findViewById(R.id.push_bar_background) }

    /**
     * The sign flips under RTL so the bar travels toward the layout's end side.
     */
    private val pushBarEndX
        get() =
            if (isRtl())
                -resources.getDimension(R.dimen.points_balance_push_bar_end_x)
            else
                resources.getDimension(R.dimen.points_balance_push_bar_end_x)
    /**
     * Recomputed on each read, so it uses the label width at the moment the sweep starts; a 200px
     * label with a 40px margin gives -160 in LTR and +160 in RTL.
     */
    private val pushBarStartX
        get() =
            if (isRtl())
                levelText.width - resources.getDimension(R.dimen.points_balance_push_bar_margin_start)
            else
                -(levelText.width - resources.getDimension(R.dimen.points_balance_push_bar_margin_start))

    private val radius get() = resources.getDimension(R.dimen.points_balance_corner_radius)

    private val clipPath = Path()
    private val bounds = Rect()
    /**
     * Kept so a new sweep or detachment can cancel the one already running.
     */
    private var pushBarAnimatorSet: AnimatorSet? = null

    init {
        inflate(context, R.layout.view_level_bar, this)
        // A ViewGroup skips onDraw by default; without this the rounded clip below would never
        // run.
        setWillNotDraw(false)
    }

    private fun clearAnimators() {
        pushBarAnimatorSet?.cancel()
        // Listeners are removed after cancel so the old set cannot reset or hide the bar once the
        // new sweep has begun.
        pushBarAnimatorSet?.removeAllListeners()
    }

    fun animatePushBar() {
        clearAnimators()

        val moveAnim = ObjectAnimator.ofFloat(
            pushBarBackground, TRANSLATION_X, pushBarStartX, pushBarEndX
        ).apply {
            duration = PUSH_BAR_MOVE_DURATION_MS
            interpolator = LinearInterpolator()
        }
        val fadeOutAnim = ObjectAnimator.ofFloat(pushBarBackground, ALPHA, 1f, 0f).apply {
            duration = PUSH_BAR_FADE_OUT_DURATION_MS
            interpolator = LinearInterpolator()
        }
        pushBarAnimatorSet = AnimatorSet().apply {
            // The sweep totals 750 ms: a 500 ms slide, then a 250 ms fade.
            playSequentially(moveAnim, fadeOutAnim)
            addListener(object : AnimatorListenerAdapter() {
                // End and cancel both put the bar back at its start offset, fully opaque and
                // hidden, so the next run starts from a known state; running twice does no harm.
                override fun onAnimationEnd(animation: Animator) {
                    pushBarBackground.translationX = pushBarStartX
                    pushBarBackground.alpha = 1f
                    pushBarBackground.gone()
                }

                override fun onAnimationCancel(animation: Animator) {
                    pushBarBackground.translationX = pushBarStartX
                    pushBarBackground.alpha = 1f
                    pushBarBackground.gone()
                }

                // The bar is shown only at the start of a run, which keeps it invisible between
                // sweeps.
                override fun onAnimationStart(animation: Animator?) {
                    pushBarBackground.translationX = pushBarStartX
                    pushBarBackground.alpha = 1f
                    pushBarBackground.visible()
                }
            })
            start()
        }
    }

    /**
     * The resource goes to the label, so the container itself never receives this background.
     */
    override fun setBackgroundResource(@DrawableRes resId: Int) {
        levelText.setBackgroundResource(resId)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.getClipBounds(bounds)
        clipPath.reset()
        // The clip covers the full canvas clip bounds, with both corner radii taken from the same
        // dimension.
        clipPath.addRoundRect(RectF(bounds), radius, radius, Path.Direction.CW)
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    fun freezeText(freezeDuration: Long = 5000L) {
        levelText.freezeText(freezeDuration)
    }

    fun unfreezeText() {
        levelText.unfreezeText()
    }

    fun setText(text: CharSequence?) {
        levelText.text = text
    }

    /**
     * Cancelling here stops the animator from driving a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        clearAnimators()
        super.onDetachedFromWindow()
    }
}
