/*
 * Fills the view with a linear gradient built from styled attributes or from setGradientColors.
 * The colors are the start, mid and end colors that are present, with white added at both ends
 * when shimmer is on. updateGradient turns the orientation's corner points, shifted by the start
 * and end fractions, into a LinearGradient. It runs in init, after every layout and on each color
 * change. onDraw paints the gradient over the whole view, or falls back to the parent's drawing
 * when fewer than two colors were given.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.daltanor.cortex.R.styleable as ResourceStyleables
import app.util.getFloatOrDefault
import com.daltanor.cortex.R
import java.util.Locale

class GradientView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : GradientView(context, attrs, defStyle) {
    /**
     * Stays null until updateGradient runs with at least two colors, and onDraw then falls back to
     * super.
     */
    private var gradient:LinearGradient? = null
    @ColorInt
    private var colors = intArrayOf()
    private var orientation = GradientDrawable.Orientation.TL_BR

    /**
     * Fractions of the width or height added to the start and end points. For example,
     * startXFraction 0.25 on a 200 px width moves the start 50 px to the right.
     */
    private var startXFraction = 0f
    private var startYFraction = 0f
    private var endXFraction = 0f
    private var endYFraction = 0f

    /**
     * Cleared by setGradientColors when it receives fewer than two colors.
     */
    private var useGradientShader = true

    private val bounds = Rect()
    private val paint = Paint()

    init {
        val array = context.obtainStyledAttributes(attrs, ResourceStyleables.GradientView)

        val c: MutableList<Int> = ArrayList()

        if (array.hasValue(R.styleable.GradientView_color_start)) {
            c.add(array.getColor(R.styleable.GradientView_color_start, 0))
        }

        if (array.hasValue(R.styleable.GradientView_color_mid)) {
            c.add(array.getColor(R.styleable.GradientView_color_mid, 0))
        }

        if (array.hasValue(R.styleable.GradientView_color_end)) {
            c.add(array.getColor(R.styleable.GradientView_color_end, 0))
        }


        // hack. check if shimmer enabled. insert white-left & right end
        if (array.hasValue(R.styleable.GradientView_shimmer_enabled)
            && array.getBoolean(R.styleable.GradientView_shimmer_enabled, false)) {
            // For example, [red, blue] becomes [white, red, blue, white].
            c.add(0, Color.WHITE)
            c.add(Color.WHITE)
        }

        colors = c.toIntArray()

        if (array.hasValue(R.styleable.GradientView_orientation)) {
            val directions = GradientDrawable.Orientation.values()
            // The attribute is used as an index into the Orientation values; an index out of range
            // leaves TL_BR in place.
            val direction = array.getInt(R.styleable.GradientView_orientation, GradientDrawable.Orientation.TL_BR.ordinal)

            if (direction >= 0 && direction < directions.size) {
                orientation = directions[direction]
            }
        }

        startXFraction = array.getFloatOrDefault(R.styleable.GradientView_start_x, 0f)
        startYFraction = array.getFloatOrDefault(R.styleable.GradientView_start_y, 0f)

        endXFraction = array.getFloatOrDefault(R.styleable.GradientView_end_x, 0f)
        endYFraction = array.getFloatOrDefault(R.styleable.GradientView_end_y, 0f)

        array.recycle()

        // Width and height are still 0 at this point; onLayout rebuilds the gradient once the size
        // is known.
        updateGradient()
    }

    /**
     * True only under a right-to-left default locale and with one of the three orientations that
     * run left to right. The locale is checked, not the view's own layout direction.
     */
    private fun isRtl(): Boolean {
        val currentLocale = Locale.getDefault()
        val dir = TextUtils.getLayoutDirectionFromLocale(currentLocale)
        if (dir != View.LAYOUT_DIRECTION_RTL) return false
        else {
            return when (orientation) {
                GradientDrawable.Orientation.LEFT_RIGHT,
                GradientDrawable.Orientation.TL_BR,
                GradientDrawable.Orientation.BL_TR -> true

                else -> false
            }
        }
    }

    private fun updateGradient() {
        // With one color or none, any earlier gradient is kept, or it stays null.
        if (colors.size <= 1) return

        val width = width.toFloat()
        val height = height.toFloat()

        // Points are in view pixels. For example, TL_BR on a 300x100 view runs from (0,0) to
        // (300,100).
        val points = when (orientation) {
            GradientDrawable.Orientation.TOP_BOTTOM -> PointF(0f, 0f) to PointF(0f, height)
            GradientDrawable.Orientation.BOTTOM_TOP -> PointF(0f, height) to PointF(0f, 0f)
            GradientDrawable.Orientation.LEFT_RIGHT -> PointF(0f, 0f) to PointF(width, 0f)
            GradientDrawable.Orientation.RIGHT_LEFT -> PointF(width, 0f) to PointF(0f, 0f)
            GradientDrawable.Orientation.TL_BR -> PointF(0f, 0f) to PointF(width, height)
            GradientDrawable.Orientation.BR_TL -> PointF(width, height) to PointF(0f, 0f)
            GradientDrawable.Orientation.TR_BL -> PointF(width, 0f) to PointF(0f, height)
            GradientDrawable.Orientation.BL_TR -> PointF(0f, height) to PointF(width, 0f)
            else -> PointF(0f, 0f) to PointF(0f, height)
        }

        // With null positions the colors are spaced evenly, and CLAMP extends the end colors past
        // the line.
        gradient = LinearGradient(
                points.first.x + startXFraction * width,
                points.first.y + startYFraction * height,
                points.second.x + endXFraction * width,
                points.second.y + endYFraction * height,
                colors,
                null,
                Shader.TileMode.CLAMP)

    }

    override fun setGradientColors(gradientColors: IntArray, orientation: GradientDrawable.Orientation) {
        // No colors gives a fixed lime background and one color gives a flat background. Both turn
        // the shader off, so onDraw uses super.
        if (gradientColors.isEmpty()) {
            useGradientShader = false
            setBackgroundColor(resources.getColor(R.color.colorLimeGreen_100, null))
        } else if (gradientColors.size == 1) {
            useGradientShader = false
            setBackgroundColor(gradientColors[0])
        } else {
            useGradientShader = true
            this.orientation = orientation
            // mirror the gradient for right-to-left locales
            colors = if (isRtl()) gradientColors.reversedArray() else gradientColors
            updateGradient()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        // The shader is set again on each frame, and the rect always covers the full current size.
        if (useGradientShader && gradient != null) {
            paint.shader = gradient
            bounds.left = 0
            bounds.top = 0
            bounds.right = width
            bounds.bottom = height
            canvas.drawRect(bounds, paint)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Rebuilt on every layout pass, so the gradient follows the current size.
        updateGradient()
    }
}
