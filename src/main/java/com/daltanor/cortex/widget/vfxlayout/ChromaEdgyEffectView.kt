/*
 * Draws a rectangular border around the whole view whose colors shift as a point travels once
 * around the perimeter, then fades the view out. startAnimation builds a timed path of four
 * straight segments sized to the rectangle and fades in. Each onDraw reads the path's current
 * point, builds a linear gradient from that point to a second point derived from it with
 * flipDiagonally, and paints a wide blurred glow followed by a thin sharp border. When the path
 * reports it has ended, it is cleared and the view fades out.
 */
package com.daltanor.cortex.widget.vfxlayout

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
import androidx.annotation.Px
import com.daltanor.cortex.extensions.dpToPx
import com.daltanor.cortex.models.ui.VFX
import com.daltanor.cortex.utils.CompositeFunction
import com.daltanor.cortex.utils.LinearFunction
import com.daltanor.cortex.utils.TimeFunction
import com.daltanor.cortex.utils.flipDiagonally
import com.daltanor.cortex.utils.isSizeZero
import com.daltanor.cortex.utils.shrinkByOffset

class ChromaEdgyEffectView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyle: Int = 0
) : VFXLayout(context, attributes, defStyle) {
    override val vfx: VFX
        get() = VFX.ChromaEdgy

    // private immutable variables
    private val paint = Paint()
    private val colorArray = intArrayOf(
            Color.parseColor("#70d04c"),
            Color.parseColor("#61cfb2"),
            Color.parseColor("#51b7e1"),
            Color.parseColor("#0e41dd"),
            Color.parseColor("#592bb8"),
            Color.parseColor("#e83485")
    )

    /**
     * Used both as the blur radius and as half the glow stroke width, so the blur spreads across
     * the whole glow band.
     */
    @Px
    val glowRadiusPx: Float

    /**
     * Null before startAnimation and again after the run ends; onDraw treats null as no animation
     * in progress.
     */
    private var path: TimeFunction? = null

    init {
        // Set default values
        setWillNotDraw(false)
        // BlurMaskFilter is not applied under hardware acceleration, so the glow pass needs a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        alpha = 0F
        glowRadiusPx = dpToPx(resources, 9).toFloat()
    }

    private val measuredRectF: RectF
        get() = RectF(
                0F,
                0F,
                measuredWidth.toFloat(),
                measuredHeight.toFloat()
        )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        measureMatchParent()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        super.onDraw(canvas)

        paint.style = Paint.Style.STROKE

        val rect = measuredRectF
        // With no path, the gradient is anchored at the top-left corner and no start event is
        // raised.
        val justAnimationStarted = path?.let { !it.hasBegan } ?: false
        val startPosition = path?.point ?: PointF(rect.left, rect.top)
        val endPosition = startPosition.flipDiagonally(rect)

        val isPathAnimationFinished = path?.isEnded ?: false
        // The path is dropped here, but this frame is still painted with its last point before
        // fadeOut runs below.
        if (isPathAnimationFinished) {
            // cleanup path
            path = null
        }

        // A new gradient is built every frame, since its direction follows the moving point.
        paint.shader = LinearGradient(
                startPosition.x,
                startPosition.y,
                endPosition.x,
                endPosition.y,
                colorArray,
                null,
                Shader.TileMode.CLAMP
        )

        // blurred glow pass first, then a sharp thin border on top
        paint.strokeWidth = 2 * glowRadiusPx
        // The glow pass draws at half opacity, blurred and brightened, beneath the sharp border.
        paint.maskFilter = maskFilter
        paint.colorFilter = colorFilter
        paint.alpha = 128
        canvas.drawRoundRect(measuredRectF, 0F, 0F, paint)

        paint.maskFilter = null
        paint.colorFilter = null
        paint.alpha = 255
        paint.strokeWidth = dpToPx(resources, 2).toFloat()
        // Insetting by half the stroke width keeps the whole 2 dp border inside the view instead
        // of clipping its outer half.
        canvas.drawRoundRect(measuredRectF.shrinkByOffset(paint.strokeWidth / 2), 0F, 0F, paint)

        if (!isPathAnimationFinished) {
            if (justAnimationStarted) {
                onAnimationStarted()
            }

            invalidate()
        } else {
            // Animation is done!
            fadeOut()
            onAnimationStopped()
        }
    }

    /**
     * Multiplies red, green and blue by 1.5 and leaves alpha unchanged, brightening the glow; a
     * new filter is built on each read.
     */
    private val colorFilter: ColorFilter get() = ColorMatrix()
            .apply {
                setScale(1.5F, 1.5F, 1.5F, 1F)
            }.let {
                ColorMatrixColorFilter(it)
            }

    private val maskFilter get() = BlurMaskFilter(
            glowRadiusPx,
            BlurMaskFilter.Blur.NORMAL
    )

    override fun startAnimation(bounds: RectF?) {
        val rect = measuredRectF.let {
            when {
                // Unlike the bars effect, non-null bounds are taken whenever the measured size is
                // zero, even if they are empty, in which case the check below returns.
                !it.isSizeZero() || bounds == null -> it
                else -> bounds
            }
        }

        if (rect.isSizeZero()) {
            return
        }

        // milliseconds per pixel of perimeter
        val scale = 1f * animationDurationMs / (rect.width() * 2 + rect.height() * 2)

        // The point starts at the top-right corner and goes down, left, up and right, ending where
        // it began.
        path = CompositeFunction(
                LinearFunction(
                        PointF(rect.right, rect.top),
                        PointF(rect.right, rect.bottom),
                        timeInMillis = (scale * rect.height()).toLong()
                ),
                LinearFunction(
                        PointF(rect.right, rect.bottom),
                        PointF(rect.left, rect.bottom),
                        timeInMillis = (scale * rect.width()).toLong()
                ),
                LinearFunction(
                        PointF(rect.left, rect.bottom),
                        PointF(rect.left, rect.top),
                        timeInMillis = (scale * rect.height()).toLong()
                ),
                LinearFunction(
                        PointF(rect.left, rect.top),
                        PointF(rect.right, rect.top),
                        timeInMillis = (scale * rect.width()).toLong()
                )
        )

        // Fade in
        fadeIn()

        invalidate()
    }

    private fun measureMatchParent() {
        val parentView = parent as? View ?: return

        measure(
                View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parentView.height, View.MeasureSpec.EXACTLY)
        )
    }
}
