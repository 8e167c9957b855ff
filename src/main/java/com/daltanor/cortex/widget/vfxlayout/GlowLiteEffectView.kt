/*
 * Draws two vertical lines along the view's left and right edges. Each line is filled with a
 * gradient whose endpoints follow a moving path, and the view reports start and finish through the
 * base glow view. startAnimation builds the path and calls fadeIn. onDraw then requests frame
 * after frame, placing the gradient at the path's current point, until the path finishes; at that
 * point it calls fadeOut and reports the end. On attach the view measures itself to its parent's
 * size so the drawing rectangle is known before layout.
 */
package com.daltanor.cortex.widget.vfxlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.chroma.BaseGlowView
import app.ui.extensions.dpToPx
import app.util.BidirectionalMotion
import app.util.PathAnimator
import app.util.isEmpty
import app.util.mirrorHorizontal
import app.util.mirrorVertical
import app.util.now
import app.util.setLayerTypeSafely
import com.daltanor.cortex.models.ui.VFX

class GlowLiteEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGlowView(context, attrs, defStyleAttr) {

    private var pathAnimation: PathAnimator? = null
    private val strokePaint = Paint()
    /**
     * Color stops for the left gradient. Positions are passed as null, so the stops are spread
     * evenly along the gradient.
     */
    private var leftColors: IntArray
    private var rightColors: IntArray

    /** [View.setLayerTypeSafely] on [view]. */
    private fun setLayerTypeSafely(view: View, layerType: Int, paint: Paint?) = view.setLayerTypeSafely(layerType, paint)

    /** Whether [rect] has no width and no height. */
    private fun isEmpty(rect: RectF): Boolean = rect.isEmpty()

    /** Reports the start of the line animation to the VFX listener. */
    private fun onAnimationStart2() = notifyAnimationStarted()

    /** Reports the end of the line animation to the VFX listener. */
    private fun onAnimationEnd2() = notifyAnimationFinished()

    /**
     * setWillNotDraw(false) ensures onDraw is called for this view.
     */
    init {
        setWillNotDraw(false)
        setLayerTypeSafely(this, 1, null)
        alpha = 0f
        val leftColorStrings = arrayOf(
            "#00000000",
            "#539937",
            "#69c347",
            "#00FF00",
            "#69c347",
            "#539937",
            "#00000000"
        )
        // Seven colors are parsed once. rightColors starts as the very same array, so changing an
        // element of one changes both until a setter assigns a new array.
        leftColors = leftColorStrings.map { Color.parseColor(it) }.toIntArray()
        rightColors = leftColors
    }

    override val vfx: VFX
        get() = VFX.GlowLite

    var leftColorArray: IntArray
        get() = leftColors
        set(value) {
            leftColors = value
        }

    var rightColorArray: IntArray
        get() = rightColors
        set(value) {
            rightColors = value
        }

    /**
     * Stroke width in pixels. When null, onDraw uses 2 dp converted with the current resources.
     */
    var lineWidthPx: Float? = null

    private fun getMeasuredRectF(): RectF =
        RectF(0.0f, 0.0f, measuredWidth.toFloat(), measuredHeight.toFloat())

    override fun startAnimation(rect: RectF?) {
        startAnimation(animationDurationMs, rect)
    }

    /**
     * Uses the measured size, falling back to rect only when that size is empty and rect itself is
     * not. The path starts at the top-left corner and moves down by one tenth of the height, so on
     * a 1000px-tall view the point moves from the top to 100px below it.
     */
    fun startAnimation(animationDuration: Long, rect: RectF?) {
        var rectF = getMeasuredRectF()
        if (isEmpty(rectF) && rect != null && !isEmpty(rect)) {
            rectF = rect
        }
        val height = rectF.height() * 0.1f
        val start = PointF(rectF.left, rectF.top)
        val end = PointF(rectF.left, rectF.top + height)
        pathAnimation = BidirectionalMotion(start, end, animationDuration)
        fadeIn()
        invalidate()
    }

    /**
     * Measures with EXACTLY specs at the parent's current size, and does nothing when the parent
     * is not a View. If the parent has not been laid out yet, the measured size is empty, which is
     * the case startAnimation's fallback rect covers.
     */
    private fun syncSizeWithParent() {
        val parentView = parent as? View
        if (parentView != null) {
            val widthSpec = MeasureSpec.makeMeasureSpec(parentView.width, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(parentView.height, MeasureSpec.EXACTLY)
            measure(widthSpec, heightSpec)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        syncSizeWithParent()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        super.onDraw(canvas)
        val rect = getMeasuredRectF()
        val animation = pathAnimation
        val isPlaying = animation != null && !animation.isPlaying
        // With no animation, both gradients are anchored at the top-left corner of the measured
        // rect.
        val pathPoint = animation?.pointAt(now()) ?: PointF(rect.left, rect.top)
        val pathPoint2 = pathPoint.mirrorVertical(rect)
        val sPathPoint = pathPoint.mirrorHorizontal(rect)
        val sPathPoint2 = sPathPoint.mirrorVertical(rect)
        // The animation is cleared once finished, so the end is handled in this single frame.
        val isFinished = pathAnimation != null && pathAnimation!!.isFinished
        if (isFinished) {
            pathAnimation = null
        }

        strokePaint.style = Paint.Style.STROKE
        strokePaint.shader = LinearGradient(
            pathPoint.x,
            pathPoint.y,
            pathPoint2.x,
            pathPoint2.y,
            leftColors,
            null,
            Shader.TileMode.CLAMP
        )
        strokePaint.strokeWidth = lineWidthPx ?: dpToPx(resources, 2)
        // Lines are inset by half the stroke so the whole stroke stays inside the view. Example: a
        // 4px stroke on a 300px-wide view draws at x 2 and 298, from y 2 to height minus 2.
        val leftLineX = rect.left + strokePaint.strokeWidth / 2
        val topLineY = rect.top + strokePaint.strokeWidth / 2
        val bottomLineY = rect.bottom - strokePaint.strokeWidth / 2
        canvas.drawLine(leftLineX, topLineY, leftLineX, bottomLineY, strokePaint)

        strokePaint.shader = LinearGradient(
            sPathPoint.x,
            sPathPoint.y,
            sPathPoint2.x,
            sPathPoint2.y,
            rightColors,
            null,
            Shader.TileMode.CLAMP
        )
        val rightLineX = rect.right - strokePaint.strokeWidth / 2
        canvas.drawLine(rightLineX, topLineY, rightLineX, bottomLineY, strokePaint)

        // Unless this frame saw the finish, another frame is requested so the gradient keeps
        // moving. The finishing frame calls fadeOut and reports the end instead.
        if (!isFinished) {
            if (isPlaying) {
                onAnimationStart2()
            }
            invalidate()
        } else {
            fadeOut()
            onAnimationEnd2()
        }
    }
}
