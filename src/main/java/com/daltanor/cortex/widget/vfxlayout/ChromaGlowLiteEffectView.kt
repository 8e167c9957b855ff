/*
 * Draws a chroma gradient glow along the left and right edges of the view and animates it with a
 * time-based path. startAnimation picks the bounds, builds a ReversableLinearFunction over the
 * VFX's animation duration, fades the view in and invalidates. onDraw then reads the path's
 * current point on each frame to place a LinearGradient and strokes each edge twice: first a wide,
 * blurred, color-boosted pass, then a thin sharp one. It keeps invalidating until the path ends;
 * then it clears the path, fades out and notifies listeners through the base class's main-thread
 * handler.
 */
package com.daltanor.cortex.widget.vfxlayout

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.utils.ReversableLinearFunction
import com.daltanor.cortex.utils.TimeFunction
import com.daltanor.cortex.utils.TimeFunctionKt.flipVertically
import com.daltanor.cortex.utils.isSizeZero

class ChromaGlowLiteEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VFXLayout(context, attrs, defStyleAttr) {

    override val vfx: VFX
        get() = VFX.ChromaGlowLite

    /**
     * One Paint is reused for both passes in onDraw, so the inner pass keeps the outer pass's
     * style and shader and only resets the fields it overrides.
     */
    private val paint = Paint()
    private val colorArray: IntArray
    private var path: TimeFunction? = null

    // Config
    var lineWidthPx: Float? = null
    /**
     * Half the outer stroke width; the outer pass strokes 2 × this, so 12dp gives a 24dp band
     * centred on each edge.
     */
    val glowRadiusPx = resources.dpToPx(12)

    init {
        // Enable drawing
        setWillNotDraw(false)

        // Blur mask filter needs a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Start invisible
        alpha = 0f

        val transparent = Color.parseColor("#00000000")
        val green = Color.parseColor("#70d04c")
        val teal = Color.parseColor("#61cfb2")
        val lightBlue = Color.parseColor("#51b7e1")
        val darkBlue = Color.parseColor("#0e41dd")
        val purple = Color.parseColor("#592bb8")
        val pink = Color.parseColor("#e83485")

        // Colors are evenly spaced because no positions are passed, and both ends are transparent,
        // so the gradient fades out at its ends; with CLAMP, anything past the ends is transparent
        // too.
        colorArray = intArrayOf(
            transparent,
            green,
            teal,
            lightBlue,
            darkBlue,
            purple,
            pink,
            transparent
        )
    }

    /**
     * Scales red, green and blue by 1.5 while keeping alpha, and results clamp at 255; for
     * example, a channel of 100 becomes 150 and one of 200 becomes 255.
     */
    private fun getColorFilter(): ColorFilter {
        val matrix = ColorMatrix().apply {
            setScale(1.5f, 1.5f, 1.5f, 1.0f)
        }
        return ColorMatrixColorFilter(matrix)
    }

    private fun getMaskFilter(): BlurMaskFilter {
        return BlurMaskFilter(glowRadiusPx, BlurMaskFilter.Blur.NORMAL)
    }

    private fun getMeasuredRectF(): RectF {
        return RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    /**
     * Measure the view to exactly match the size of its parent view.
     */
    private fun measureMatchParent() {
        (parent as? View)?.let { parentView ->
            measure(
                MeasureSpec.makeMeasureSpec(parentView.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentView.height, MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * API to start the animation
     */
    override fun startAnimation(rect: RectF?) {
        val measuredRect = getMeasuredRectF()
        // The given rectangle is only used while this view has no measured size
        val components = if (!measuredRect.isSizeZero() || rect == null || rect.isSizeZero()) {
            measuredRect
        } else {
            rect
        }
        val endSlopeRatio = 0.1F
        val endDy = components.height() * endSlopeRatio
        // Both points share x, so the path moves only vertically, from the top down by endDy.
        path = ReversableLinearFunction(
            PointF(components.left, components.top),
            PointF(components.left, components.top + endDy),
            animationDurationMs
        )

        fadeIn()

        // Start drawing
        invalidate()
    }

    /**
     * Sizes the view to its parent so getMeasuredRectF is non-empty before startAnimation; if the
     * parent is not a View, no measuring happens.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Update measurement
        measureMatchParent()
    }

    /**
     * Main drawing function to animate the drawings
     */
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        super.onDraw(canvas)

        val measuredRect = getMeasuredRectF()
        val hasAnimationBegan =
            path?.hasBegan == false // Track start and end so that we can inform listeners
        // With no path, the gradient is anchored at the top-left corner.
        val nextPoint = path?.point ?: PointF(measuredRect.left, measuredRect.top)
        val nextPointRect = flipVertically(nextPoint, measuredRect)
        val reachLeftBottom = path?.isEnded() == true

        // The end is read before the path is cleared, so this frame still stops the animation
        // below.
        if (reachLeftBottom) {
            // Stop the path
            path = null
        }

        // Draw the outer glow first
        paint.apply {
            style = Paint.Style.STROKE
            shader = LinearGradient(
                nextPoint.x,
                nextPoint.y,
                nextPointRect.x,
                nextPointRect.y,
                colorArray,
                null,
                Shader.TileMode.CLAMP
            )
            strokeWidth = glowRadiusPx * 2
            maskFilter = getMaskFilter()
            colorFilter = getColorFilter()
            alpha = 128
        }
        // A zero offset centres the wide stroke on each edge, so half of it lies beyond the view's
        // bounds.
        val outerGlowOffset = 0f
        canvas.drawLine(
            measuredRect.left + outerGlowOffset,
            measuredRect.top + outerGlowOffset,
            measuredRect.left + outerGlowOffset,
            measuredRect.bottom - outerGlowOffset,
            paint
        )
        canvas.drawLine(
            measuredRect.right - outerGlowOffset,
            measuredRect.top + outerGlowOffset,
            measuredRect.right - outerGlowOffset,
            measuredRect.bottom - outerGlowOffset,
            paint
        )

        // Draw the inner glow again (more distinctive)
        paint.apply {
            maskFilter = null
            colorFilter = null
            strokeWidth = lineWidthPx ?: resources.dpToPx(2)
        }
        // Insets the line by half its width so it fits inside the bounds; for example, a 4px
        // stroke drawn at x = 2 covers 0 to 4.
        val innerGlowOffset = paint.strokeWidth / 2
        paint.alpha = 255
        canvas.drawLine(
            measuredRect.left + innerGlowOffset,
            measuredRect.top + innerGlowOffset,
            measuredRect.left + innerGlowOffset,
            measuredRect.bottom - innerGlowOffset,
            paint
        )
        canvas.drawLine(
            measuredRect.right - innerGlowOffset,
            measuredRect.top + innerGlowOffset,
            measuredRect.right - innerGlowOffset,
            measuredRect.bottom - innerGlowOffset,
            paint
        )

        // While the path runs, each frame schedules the next one; once it ends, the view fades out
        // and listeners are told it stopped.
        if (!reachLeftBottom) {
            if (hasAnimationBegan) {
                onAnimationStarted()
            }
            invalidate()
            return
        }

        fadeOut()
        onAnimationStopped()
    }
}
