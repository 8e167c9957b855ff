/*
 * Draws a glowing gradient border around the view, with the gradient's axis sweeping around the
 * rectangle over one animation duration. startAnimation builds a ChainedTimeFunction of four
 * straight legs around the target rectangle and fades the view in. Each onDraw samples the current
 * point, mirrors it across the rectangle to get the gradient's other end, and paints a blurred
 * wide stroke followed by a sharp thin one. It keeps redrawing until the path reports finished;
 * then it clears the path, fades out and notifies that the animation finished.
 */
package app.chroma

import android.content.Context
import android.content.res.Configuration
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
import app.ui.extensions.dpToPx
import app.util.ChainedTimeFunction
import app.util.MotionInterpolator
import app.util.PathAnimator
import app.util.isEmpty
import app.util.mirrorBoth
import app.util.now
import app.util.setLayerTypeSafely
import app.util.shrinkBy
import com.daltanor.cortex.models.ui.VFX

class ChromaEdgyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0,
) : BaseGlowView(context, attrs, style) {

    override val vfx: VFX get() = VFX.ChromaEdgy
    val glowRadiusPx: Float = resources.dpToPx(9)
    private val paint: Paint = Paint()

    private var gradient: PathAnimator? = null
    private val colors = intArrayOf(
        Color.parseColor("#70d04c"),
        Color.parseColor("#61cfb2"),
        Color.parseColor("#51b7e1"),
        Color.parseColor("#0e41dd"),
        Color.parseColor("#592bb8"),
        Color.parseColor("#e83485"),
    )

    private val measuredRectF get() = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

    init {
        setWillNotDraw(false)
        // The software layer is what the BlurMaskFilter glow pass in onDraw is drawn on.
        setLayerTypeSafely(LAYER_TYPE_SOFTWARE, null)
        alpha = 0f
    }

    override fun startAnimation(containerBounds: RectF?) {
        val primary = measuredRectF
        val secondary = containerBounds
        // Falls back to containerBounds whenever the view is unmeasured, even if those bounds are
        // empty; the isEmpty check then returns without starting.
        val targetRect = when {
            primary.isEmpty() && secondary != null -> secondary
            else -> primary
        }

        if (targetRect.isEmpty()) return
        // This is milliseconds per pixel of perimeter, so each leg lasts in proportion to its
        // length and the point moves at a constant speed. Example: a 1000×2000 px rectangle with
        // 6000 ms gives scale 1, so the legs last 2000, 1000, 2000 and 1000 ms. They run clockwise
        // from the top-right corner: down the right edge, left along the bottom, up the left edge,
        // then right along the top.
        val scale = 1.0f * animationDurationMs / (2 * targetRect.height() + 2 * targetRect.width())
        gradient = ChainedTimeFunction(
            MotionInterpolator(PointF(targetRect.right, targetRect.top), PointF(targetRect.right, targetRect.bottom), (scale * targetRect.height()).toLong()),
            MotionInterpolator(PointF(targetRect.right, targetRect.bottom), PointF(targetRect.left, targetRect.bottom), (scale * targetRect.width()).toLong()),
            MotionInterpolator(PointF(targetRect.left, targetRect.bottom), PointF(targetRect.left, targetRect.top), (scale * targetRect.height()).toLong()),
            MotionInterpolator(PointF(targetRect.left, targetRect.top), PointF(targetRect.right, targetRect.top), (scale * targetRect.width()).toLong()),
        )
        fadeIn()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        measureToParent()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        super.onDraw(canvas)

        paint.style = Paint.Style.STROKE
        val rect = measuredRectF
        val currentGradient = gradient
        // Read before pointAt(now()), so it reflects the path's state as this frame begins; it
        // decides the one-time started notice.
        val isNotStarted = currentGradient != null && !currentGradient.isPlaying
        // With no path, the gradient axis is fixed at the rectangle's top-left corner.
        val pointUpdate = currentGradient?.pointAt(now()) ?: PointF(rect.left, rect.top)
        val pointStart = pointUpdate
        val pointEnd = pointStart.mirrorBoth(rect)
        // The finishing frame still draws with its last point; clearing gradient makes later
        // frames use the fixed top-left axis.
        val value = currentGradient?.isFinished ?: false
        if (value) {
            gradient = null
        }
        // First pass: a half-transparent stroke twice glowRadiusPx wide, blurred and brightened.
        // It is centered on the view's edge, so its outer half lies beyond the view's bounds.
        paint.shader = LinearGradient(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y, colors, null, Shader.TileMode.CLAMP)
        paint.strokeWidth = glowRadiusPx * 2
        paint.maskFilter = maskFilter
        paint.colorFilter = colorFilter
        paint.alpha = 128
        canvas.drawRoundRect(rect, 0f, 0f, paint)

        // Second pass: a sharp, opaque 2 dp line, inset by half its width so it sits fully inside
        // the view. The blur and color filters must be cleared first, or they would apply here
        // too.
        paint.maskFilter = null
        paint.colorFilter = null
        paint.alpha = 255
        paint.strokeWidth = resources.dpToPx(2)
        canvas.drawRoundRect(RectF(rect).shrinkBy(paint.strokeWidth / 2), 0f, 0f, paint)

        if (!value) {
            if (isNotStarted) {
                notifyAnimationStarted()
            }
            invalidate()
        } else {
            fadeOut()
            notifyAnimationFinished()
        }
    }

    private fun measureToParent() {
        val container = parent as? View ?: return
        val viewWidth = MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY)
        val viewHeight = MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY)
        measure(viewWidth, viewHeight)
    }

    /**
     * Multiplies red, green and blue by 1.5 and leaves alpha unchanged, so bright channels
     * saturate; a new filter is built on every access, which means once per frame.
     */
    private val colorFilter: ColorFilter
        get() {
            val brightness = 1.5f

            val cmBoost = ColorMatrix()
            cmBoost.setScale(brightness, brightness, brightness, 1f)
            return ColorMatrixColorFilter(cmBoost)
        }

    private val maskFilter: BlurMaskFilter
        get() = BlurMaskFilter(glowRadiusPx, BlurMaskFilter.Blur.NORMAL)
}
