/*
 * Draws an animated rainbow glow along the left and right edges of the view, sized to match its
 * parent. startAnimation builds a motion that moves the gradient's start point down from the
 * top-left corner, fades the view in and triggers a redraw. Each onDraw samples the motion at the
 * current time, strokes both edges twice, and invalidates itself until the motion reports
 * finished. At that point the motion is dropped and the view fades out.
 */
package app.chroma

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

import com.daltanor.cortex.models.ui.VFX

import app.ui.extensions.dpToPx

import app.util.BidirectionalMotion
import app.util.PathAnimator
import app.util.isEmpty
import app.util.mirrorVertical
import app.util.now
import app.util.setLayerTypeSafely

class ChromaGlowLiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseGlowView(context, attrs, defStyleAttr) {

    private val glowRadius = dpToPx(resources, 12)

    /**
     * Color sequence:
     * #70d04c, #61cfb2, #51b7e1, #0e41dd, #592bb8, #e83485
     */
    private val gradientColors =
        intArrayOf(
            Color.parseColor("#00000000"),
            Color.parseColor("#70d04c"),
            Color.parseColor("#61cfb2"),
            Color.parseColor("#51b7e1"),
            Color.parseColor("#0e41dd"),
            Color.parseColor("#592bb8"),
            Color.parseColor("#e83485"),
            Color.parseColor("#00000000")
    )

    private val paint = Paint()
    private var motion: PathAnimator? = null

    init {
        // A FrameLayout skips onDraw unless setWillNotDraw(false) is called. The view starts at
        // alpha 0 and stays invisible until startAnimation fades it in.
        setWillNotDraw(false)
        this.setLayerTypeSafely(View.LAYER_TYPE_SOFTWARE, null)
        alpha = 0f
    }

    fun getGlowRadiusPx(): Float {
        return glowRadius
    }

    override val vfx: VFX
        get() = VFX.ChromaGlowLite

    private val colorFilter: ColorFilter
        get() {
            val matrix = ColorMatrix()
            // Multiplies red, green and blue by 1.5 and leaves alpha unchanged, which brightens
            // the glow. Results clamp at 255, so 100 becomes 150 and 200 becomes 255.
            matrix.setScale(1.5F, 1.5F, 1.5F, 1f)
            return ColorMatrixColorFilter(matrix)
        }

    private val maskFilter: BlurMaskFilter
        get() {
            return BlurMaskFilter(getGlowRadiusPx(), BlurMaskFilter.Blur.NORMAL)
        }

    private val measuredRectF: RectF
        get() {
            return RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
        }

    private fun measureToParent() {
        val parent = parent as? View ?: return

        val widthMeasureSpec = MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY)
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(parent.height, MeasureSpec.EXACTLY)

        measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun startAnimation(rect: RectF?) {
        // only use the rect passed in, if our current rect is somehow undefined.
        val currentRectF = measuredRectF
        // Example: a view that has not been measured yet has an empty current rect, so a non-empty
        // rect passed in is used. Otherwise the measured bounds win, even when a rect is given.
        val rectF = if (currentRectF.isEmpty() && rect != null && !rect.isEmpty()) rect else currentRectF
        // Example: a height of 800 px gives 80 px of travel below the top-left corner.
        val motionDistance = rectF.height() * 0.1f
        motion = BidirectionalMotion(
            PointF(rectF.left, rectF.top),
            PointF(rectF.left, rectF.top + motionDistance),
            animationDurationMs)
        // animation will fade out on its own
        fadeIn()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Match the parent's size.
        measureToParent()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        super.onDraw(canvas)

        val rect = measuredRectF
        val isStopped = motion?.isPlaying()?.not() ?: true

        // The point and both flags are read before the motion is cleared, so the finishing frame
        // still draws at the motion's last point.
        val primaryGradientStartPoint = motion?.pointAt(now()) ?: PointF(rect.left, rect.top)
        val primaryGradientEndPoint = primaryGradientStartPoint.mirrorVertical(rect)

        val isFinished = motion?.isFinished() ?: false
        if (isFinished) {
            motion = null
        }

        paint.style = Paint.Style.STROKE

        // With null positions the eight colors are evenly spaced, one every 1/7 of the gradient
        // line. The transparent first and last stops fade the gradient out at both ends.
        paint.shader = LinearGradient(
            primaryGradientStartPoint.x, primaryGradientStartPoint.y,
            primaryGradientEndPoint.x, primaryGradientEndPoint.y,
            gradientColors,
            null,
            Shader.TileMode.CLAMP
        )

        // The blurred pass uses a stroke twice the glow radius at half opacity, centred on the
        // edge lines, so half of its width lies beyond the view's edge.
        paint.strokeWidth = getGlowRadiusPx() * 2
        paint.maskFilter = maskFilter
        paint.colorFilter = colorFilter
        paint.alpha = 128

        canvas.drawLine(
            rect.left + 0f, rect.top + 0f,
            rect.left + 0f, rect.bottom - 0f, paint
        )

        canvas.drawLine(
            rect.right - 0f, rect.top + 0f,
            rect.right - 0f, rect.bottom - 0f, paint
        )

        paint.maskFilter = null
        paint.colorFilter = null
        // A null lineWidthPx falls back to 2 dp. The offset moves the sharp line inward by half
        // its width so the whole stroke stays inside the bounds. For example, a 4 px stroke is
        // drawn at x = 2 on the left edge and covers 0 to 4.
        paint.strokeWidth = lineWidthPx?.let { it } ?: dpToPx(resources, 2)
        val offset = paint.strokeWidth / 2f
        paint.alpha = 255

        canvas.drawLine(
            rect.left + offset, rect.top + offset,
            rect.left + offset, rect.bottom - offset, paint
        )

        canvas.drawLine(
            rect.right - offset, rect.top + offset,
            rect.right - offset, rect.bottom - offset, paint
        )

        // Invalidating on every frame keeps onDraw running as the animation loop. The finishing
        // frame requests no invalidate, which ends the loop, and starts the fade-out instead.
        // onAnimationStart and onAnimationEnd here are View's own hooks, not BaseGlowView's
        // listener notifications.
        if (!isFinished) {
            if (!isStopped) {
                onAnimationStart()
            }
            invalidate()
        } else {
            fadeOut()
            onAnimationEnd()
        }
    }

    var lineWidthPx: Float? = null
}
