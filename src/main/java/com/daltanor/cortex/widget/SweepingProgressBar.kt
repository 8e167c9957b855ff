/*
 * Draws a ring that fills clockwise from 12 o'clock as angle grows, fading in toward its opaque
 * leading end. onDraw passes the clip bounds, a 3dp width and white to drawSweepArc, which paints
 * up to two gradient wedges with the shared Paint and then clears an inner disc to leave the ring.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.ui.extensions.dpToPx
import kotlin.math.min
import kotlin.math.roundToInt
import logging.Logger2
import app.util.setLayerTypeSafely

class SweepingProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val res: Resources get() = resources

    private val paint = Paint()
    private val clipRect = Rect()

    init {
        // Gives the CLEAR cut in drawSweepArc an offscreen layer of this view to erase from.
        setLayerTypeSafely(LAYER_TYPE_HARDWARE, paint)
    }

    /**
     * Sweep in degrees; each assignment redraws.
     */
    var angle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    @ColorInt
    private fun applyAlpha(@ColorInt color: Int, alpha: Float): Int {
        // Scales the color's own alpha rather than replacing it: opaque white with alpha 0.66
        // gives 255 * 0.66 = 168.3, rounded to 168.
        val a: Int = (Color.alpha(color) * alpha).roundToInt()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return Color.argb(a, r, g, b)
    }

    private fun drawSweepArc(
        canvas: Canvas,
        rect: RectF,
        lineWidth: Float,
        degree: Float,
        @ColorInt color: Int,
        antiAlias: Boolean,
        paint: Paint
    ) {
        paint.color = color
        val gradientRect = RectF(rect.left, rect.top, rect.width(), rect.height())
        // The sweep splits at 90 degrees: degree 180 gives a first arc of 90 from 12 to 3 o'clock
        // and a second arc of 90 beyond it.
        val arcEnd1 = min(degree, 90f)
        val arcEnd2 = degree - arcEnd1
        // At degree 45 the start alpha is (1 - 0.5) * 0.66 = 0.33; past 90 it is fully
        // transparent.
        val arcStart1Color = if (degree in 0f..90f) {
            applyAlpha(color, (1 - degree / 90f) * 0.66f)
        } else {
            applyAlpha(color, 0f)
        }
        // Degree 180 gives 90 / 180 = 0.5; degree 0 is guarded against dividing by zero.
        val arcEnd1Color = applyAlpha(color, if (degree == 0f) 1f else (arcEnd1 / degree))

        // CURVE 1
        paint.shader = SweepGradient(
            gradientRect.centerX(),
            gradientRect.centerY(),
            intArrayOf(
                arcStart1Color,
                arcEnd1Color
            ),
            floatArrayOf(
                0.75f,
                0.75f + arcEnd1 / 90f * 0.25f
            )
        )
        paint.strokeWidth = lineWidth
        paint.style = Paint.Style.FILL
        // Gradient positions run clockwise from 3 o'clock, so 0.75 is 12 o'clock. The fourth
        // drawArc argument is useCenter, so true fills a wedge to the center.
        canvas.drawArc(gradientRect, 270f, arcEnd1, antiAlias, paint)

        // Full alpha is reached at arcEnd2 / 360 of the turn, e.g. 90 gives 0.25.
        if (arcEnd2 > 0) {
            // CURVE 2
            paint.shader = SweepGradient(
                gradientRect.centerX(),
                gradientRect.centerY(),
                intArrayOf(
                    arcEnd1Color,
                    applyAlpha(color, 1f)
                ),
                floatArrayOf(
                    0.0f,
                    (arcEnd2) / 270f * 0.75f
                )
            )
            paint.strokeWidth = lineWidth
            paint.style = Paint.Style.FILL
            canvas.drawArc(gradientRect, 0f, arcEnd2, antiAlias, paint)
        }

        // Clearing a circle inset by lineWidth removes the wedges' inner part, leaving a ring
        // lineWidth thick.
        val cutPaint = Paint().apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            this.color = Color.BLACK
        }
        canvas.drawArc(
            RectF(
                rect.left.plus(lineWidth),
                rect.top.plus(lineWidth),
                rect.width().minus(lineWidth),
                rect.height().minus(lineWidth)
            ), 0f, 360f, antiAlias, cutPaint
        )
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        val w: Float = width.toFloat()
        val h: Float = height.toFloat()
        if (w == 0f || h == 0f) {
            Logger2.info("onDraw: w=$w, h=$h")
            return
        }
        canvas.getClipBounds(clipRect)
        drawSweepArc(
            canvas,
            RectF(clipRect),
            res.dpToPx(3),
            angle,
            Color.WHITE,
            true,
            paint
        )
        // Leaves the shared paint without the last shader between frames.
        paint.reset()
    }
}
