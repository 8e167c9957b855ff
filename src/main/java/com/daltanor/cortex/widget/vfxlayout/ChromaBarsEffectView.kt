/*
 * Draws a row of vertical colored bars that bounce up and down between the paddings for one
 * animation run, then fades the view out. startAnimation picks a drawing rectangle, builds a fresh
 * AnimationState with one BarState per entry of colorArray, fades in and requests a draw. Each
 * onDraw starts the clock on its first frame, advances and paints every bar left to right, and
 * calls invalidate again until the duration from vfx has passed. The paddings and gap are shared
 * by barWidthPx and onDraw, so changing them moves and resizes the bars together.
 */
package com.daltanor.cortex.widget.vfxlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.Px
import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.utils.isSizeZero
import com.daltanor.cortex.utils.randomFloat

class ChromaBarsEffectView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : VFXLayout(context, attributes, defStyle) {
    /**
     * Null until startAnimation runs, so onDraw paints nothing before the first start; a later
     * start replaces it with new bars.
     */
    private var animationState: AnimationState? = null

    // variables that can be publicly set/get
    @Px
    var lineWidthPx: Float? = null
    /**
     * Space between neighbouring bars; barWidthPx subtracts one gap fewer than the bar count from
     * the width before dividing it among the bars.
     */
    @Px
    var gapWidthPx: Float = 0F
    @Px
    var extraLeftPadding: Float = 0F
    @Px
    var extraRightPadding: Float = 0F
    /**
     * Bars grow upward from this distance above the bottom edge, and together with extraTopPadding
     * it caps the tallest bar height.
     */
    @Px
    var extraBottomPadding: Float = 0F
    @Px
    var extraTopPadding: Float = 0F

    override val vfx: VFX
        get() = VFX.ChromaBars

    // private immutable variables
    private val paint = Paint()
    /**
     * One bar per entry, drawn left to right in this order, so the array size sets the bar count
     * and the divisor in barWidthPx.
     */
    private val colorArray = intArrayOf(
            Color.parseColor("#ea335a"), // pink red
            Color.parseColor("#eb3223"), // first red
            Color.parseColor("#ed612b"), // second red
            Color.parseColor("#f08c34"), // last orange
            Color.parseColor("#fad949"), // yellow
            Color.parseColor("#c8fc50"), // end yellow
            Color.parseColor("#91fb57"), // first green
            Color.parseColor("#7bfaad"), // last green
            Color.parseColor("#6dedfc"),  // start blue
            Color.parseColor("#3785f7"), // last blue
            Color.parseColor("#093ff5"), // blue violet
            Color.parseColor("#2e1df5"),
            Color.parseColor("#4d20f5"),
            Color.parseColor("#7b26f5"), // first violet
            Color.parseColor("#a92ef6"), // second violet
            Color.parseColor("#ea38cc"), // pink violet
            Color.parseColor("#ea3587")
    )

    init {
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Starts fully transparent and stays so until startAnimation calls fadeIn.
        alpha = 0F

        // Default values
        val onePx = dpToPx(resources, 1).toFloat()
        gapWidthPx = onePx
        extraLeftPadding = onePx
        extraRightPadding = onePx
        // Bottom padding defaults to the tab layout height dimension and top padding to 200 dp.
        extraBottomPadding = resources.resToPx(R.dimen.main_tab_layout_height).toFloat()
        extraTopPadding = dpToPx(resources, 200).toFloat()
    }

    /**
     * Rebuilt from the measured size on every read, so it is 0 by 0 until the view has been
     * measured.
     */
    private val measuredRectF: RectF
        get() = RectF(
                0F,
                0F,
                measuredWidth.toFloat(),
                measuredHeight.toFloat()
        )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Measures to the parent's exact size on attach, so measuredRectF has a size before any
        // layout pass; if the parent has no size yet it stays zero.
        measureMatchParent()
    }

    private fun createSingleBar(height: Int, @ColorInt color: Int): BarState {

        // For example, a height of 1920 with top padding 400 and bottom padding 150 leaves 1370
        // px, so each bar moves between 0 and 1370 px.
        val availableHeightPx = height - extraTopPadding - extraBottomPadding

        return BarState(
            minHeightPx = (availableHeightPx * 0f).toInt(),
            maxHeightPx = (availableHeightPx * 1f).toInt(),
            deltaHeightPxPerSec = dpToPx(resources, 640).toFloat(),
            color = color
        )
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        super.onDraw(canvas)

        animationState?.let { animationState ->

            val justAnimationStarted = !animationState.hasBegan

            if (justAnimationStarted) {
                // The first drawn frame, not startAnimation, records the start time that hasEnded
                // later measures against.
                animationState.onBegin()
            }

            // Read before the bars are painted, so the frame on which time runs out is still drawn
            // before the fade out.
            val hasEnded = animationState.hasEnded
            val rect = measuredRectF
            paint.style = Paint.Style.FILL

            val barWidth = barWidthPx
            val barAndGapWidth = barWidth + gapWidthPx
            var startX = extraLeftPadding

            val barRect = RectF()

            for (barState in animationState.barStates) {
                paint.color = barState.color
                // preRender moves the height by the time since this bar's last postRender, so
                // postRender must follow each paint or the next step would be measured from an
                // older time.
                barState.preRender()

                barRect.left = startX
                barRect.right = startX + barWidth
                // All bars share one bottom edge and differ only in top, so height changes show as
                // bars growing or shrinking upward.
                barRect.bottom = rect.height() - extraBottomPadding
                barRect.top = barRect.bottom - barState.currentHeightPx

                canvas.drawRect(barRect, paint)

                startX += barAndGapWidth

                barState.postRender()
            }

            if (!hasEnded) {
                if (justAnimationStarted) {
                    onAnimationStarted()
                }

                // Requesting another draw from inside onDraw keeps the frame loop running until
                // hasEnded becomes true.
                invalidate()
            } else {
                // animation has finished, fade out
                fadeOut()
                onAnimationStopped()
            }
        }
    }

    override fun startAnimation(bounds: RectF?) {
        val rect = measuredRectF.let {
            when {
                // The measured size wins when it is non-zero; bounds are used only when the view
                // is unmeasured and bounds are non-null and non-empty, for example a 0 by 0 view
                // with 1080 by 1920 bounds draws within the bounds.
                !it.isSizeZero() || bounds == null || bounds.isSizeZero() -> it
                else -> bounds
            }
        }

        if (rect.isSizeZero()) {
            return
        }

        // Bar heights come from the chosen rectangle's height, and each new state randomizes the
        // starting heights again.
        animationState = AnimationState(rect)

        // Fade in
        fadeIn()

        invalidate()
    }

    /**
     * For example, with a width of 1080, 17 colors, a gap of 3 and paddings of 3 each: (1080 - 48
     * - 6) / 17 ≈ 60.35 px.
     */
    @get:Px val barWidthPx: Float get() {
        val rect = measuredRectF
        return (rect.width() - (colorArray.size - 1) * gapWidthPx - extraLeftPadding - extraRightPadding) / colorArray.size
    }

    private inner class AnimationState(bound: RectF) {
        // null if the animation hasn't begun
        var beginElapseTime: Long? = null
        val hasBegan: Boolean get() = beginElapseTime != null

        val barStates = colorArray
                .map { createSingleBar((bound.height()).toInt(), color = it) }
                .toTypedArray()

        fun onBegin() {
            beginElapseTime = SystemClock.elapsedRealtime()
        }

        /**
         * Stays false until onBegin has run, then turns true once more than
         * vfx.animationDurationMs have elapsed since it.
         */
        val hasEnded: Boolean
            get() = if (hasBegan) {
                val currentElapseTime = SystemClock.elapsedRealtime()
                val delta = currentElapseTime - (beginElapseTime ?: 0)
                delta > vfx.animationDurationMs
            } else {
                false
            }
    }

    /**
     * Holds one bar's height, which moves at a fixed speed between minHeightPx and maxHeightPx and
     * reverses direction when it reaches either limit.
     */
    private class BarState(
        @Dimension(unit = Dimension.PX) val minHeightPx: Int,
        @Dimension(unit = Dimension.PX) val maxHeightPx: Int,
        @Dimension(unit = Dimension.PX) val deltaHeightPxPerSec: Float,
        @ColorInt val color: Int
    ) {
        var currentDirection = 1 // 1 for positive direction, -1 for negative direction
        var lastRenderTime: Long? = null

        // Current height in pixels of the height of the bar
        @Dimension(unit = Dimension.PX)
        var currentHeightPx: Float = (minHeightPx + (maxHeightPx - minHeightPx) * randomFloat(0f, 1f))

        private val elapsedSinceLastRenderMs: Long get() {
            val currentRenderTime = SystemClock.elapsedRealtime()
            return currentRenderTime - (lastRenderTime ?: 0)
        }

        fun postRender() {
            lastRenderTime = SystemClock.elapsedRealtime()
        }

        fun preRender() {
            when (lastRenderTime) {
                // if this is the first render, don't update the current height
                null -> {
                    // do nothing
                }

                else -> {
                    // Update the current height
                    val deltaHeightPx = currentDirection * deltaHeightPxPerSec * elapsedSinceLastRenderMs / 1000

                    // At a limit the step is cut to land exactly on it and the direction flips:
                    // with max 1000, current 990 and a 20 px step, 990 + 20 exceeds 1000, so 10 is
                    // added and the bar starts falling.
                    currentHeightPx += when {
                        currentHeightPx + deltaHeightPx > maxHeightPx -> {
                            currentDirection = -1
                            maxHeightPx - currentHeightPx
                        }

                        currentHeightPx + deltaHeightPx < minHeightPx -> {
                            currentDirection = 1
                            -1 * (currentHeightPx - minHeightPx)
                        }

                        else -> deltaHeightPx
                    }
                }
            }
        }
    }

    private fun measureMatchParent() {
        // Without a View parent nothing is measured and the measured size stays as it was.
        val parentView = parent as? View ?: return

        measure(
                View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parentView.height, View.MeasureSpec.EXACTLY)
        )
    }
}
