/*
 * Draws an animated border around a rectangle: an optional blurred glow, a rounded outline, a
 * sweep gradient rotating over that outline, an optional fill, and a bitmap inside. startEffect
 * stores the geometry and builds the shader. onDraw then redraws each frame by calling invalidate
 * until forceEnded is set. The view starts fully transparent and draws on a software layer.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import app.ui.extensions.scaleByOneDp
import app.util.TimeUtils
import app.util.center
import app.util.diagonal
import app.util.expandBy
import app.util.isEmpty as isEmptyArea
import app.util.perimeter
import app.util.setLayerTypeSafely
import app.util.toRect
import app.util.withAlpha

class RazerGradientEdgeAreaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Pairs of a position and a color; startEffect passes the xValues as the sweep positions
         * and the yValues as the colors of the SweepGradient.
         */
        private val defaultColorPositions = ChartDataSet(
            Pair(0f, Color.GREEN),
            Pair(135f, Color.GREEN.withAlpha(0.8f)),
            Pair(180f, Color.TRANSPARENT),
            Pair(225f, Color.GREEN.withAlpha(0.8f)),
            Pair(360f, Color.GREEN)
        )
    }

    interface GradientEdgeListener {

    }

    var listener: GradientEdgeListener? = null
    val callbackHandler = Handler(Looper.getMainLooper())
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var applyGlow = true
    var colorPositions: ChartDataSet = defaultColorPositions
    /**
     * A new filter is built on every read; the matrix scales red, green and blue by 1.5 to
     * brighten the glow and leaves alpha unchanged.
     */
    private val colorFilter: ColorFilter
        get() {
            val cm = ColorMatrix()
            cm.setScale(1.5f, 1.5f, 1.5f, 1f) // r, g, b, and alpha
            return ColorMatrixColorFilter(cm)
        }
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    var glowRadiusPx = 0f
    var strokeWidthPx = 0f
    var radiusPx = 0f
    private var effectRect: RectF? = null
    private var strokeRect: RectF? = null
    private var gradientShader: Shader? = null
    private var bitmap: Bitmap? = null
        /**
         * Setting the bitmap also records its full pixel bounds, which onDraw uses as the source
         * rectangle.
         */
        private set(value) {
            field = value
            value?.let { bitmap ->
                bitmapBounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            }
        }
    private var bitmapBounds: RectF? = null
    private var bitmapRect: RectF? = null
    @ColorInt
    private var fillColor: Int? = null
    private var startTimeMillis: Long = 0L
    private var rotationPeriod = 0f
    var forceEnded = false

    /**
     * Rebuilt on each read so it picks up the current glowRadiusPx.
     */
    private val maskFilter: BlurMaskFilter get() = BlurMaskFilter(
        glowRadiusPx, BlurMaskFilter.Blur.NORMAL
    )
    val halfStrokeWidthPx: Float get() = strokeWidthPx / 2f

    init {
        glowRadiusPx = resources.scaleByOneDp(9f)
        strokeWidthPx = resources.scaleByOneDp(3f)
        rotationPeriod = 3f
        setWillNotDraw(false)
        setLayerTypeSafely(View.LAYER_TYPE_SOFTWARE, null)
        // Nothing in this view raises alpha, so the effect stays invisible until a caller changes
        // it.
        alpha = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        measureToParent()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        release()
    }

    fun release() {

    }

    /**
     * Sizes this view to exactly its parent's current width and height; if the parent has not been
     * laid out yet, both are zero.
     */
    private fun measureToParent() {
        val parent = parent as? View
        parent?.let { view ->
            val parentWidthSpec = MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY)
            val parentHeightSpec = MeasureSpec.makeMeasureSpec(view.height, MeasureSpec.EXACTLY)

            measure(parentWidthSpec, parentHeightSpec)
        }
    }

    fun startEffect(
        effectRect: RectF,
        radius: Float?,
        bitmap: Bitmap,
        bitmapRect: RectF,
        @ColorInt fillColor: Int?,
        period: Long
    ) {
        // An empty effect area leaves all earlier state untouched and starts nothing.
        if (effectRect.isEmptyArea()) {
            return
        }

        this.effectRect = effectRect
        this.bitmap = bitmap
        this.bitmapRect = bitmapRect
        this.fillColor = fillColor
        radiusPx = radius ?: 0f
        startTimeMillis = TimeUtils.elapsedRealtimeMillis()
        strokeRect = RectF(effectRect).expandBy(halfStrokeWidthPx)
        val effectRectCenter = effectRect.center()
        gradientShader = SweepGradient(
            effectRectCenter.x, effectRectCenter.y,
            colorPositions.yValues,
            colorPositions.xValues
        )
        // onDraw treats this as seconds per full turn: a perimeter of 1200 and a period of 400
        // give 3, so one rotation every 3 seconds.
        rotationPeriod = effectRect.perimeter() / period

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        // Zero means startEffect has not run yet, so nothing is drawn.
        if (startTimeMillis == 0L) {
            return
        }

        if (canvas == null) {
            return
        }

        val curTimeSec = (TimeUtils.elapsedRealtimeMillis() - startTimeMillis) / 1000f
        super.onDraw(canvas)

        val effectRect = effectRect ?: run {
            return
        }
        val bitmap = bitmap ?: run {
            return
        }
        val bitmapBounds = bitmapBounds ?: run {
            return
        }
        val bitmapRect = bitmapRect ?: run {
            return
        }
        val strokeRect = strokeRect ?: run {
            return
        }
        val gradientShader = gradientShader ?: run {
            return
        }

        // Draw glow
        if (applyGlow) {
            // Underglow
            paint.style = Paint.Style.STROKE
            // Twice the glow radius, so the blurred band reaches one glow radius to each side of
            // the outline path.
            paint.strokeWidth = glowRadiusPx * 2
            paint.strokeCap = Paint.Cap.ROUND
            paint.strokeJoin = Paint.Join.ROUND
            paint.maskFilter = maskFilter
            paint.colorFilter = colorFilter
            paint.alpha = 128
            canvas.drawRoundRect(strokeRect, radiusPx, radiusPx, paint)
            paint.maskFilter = null
            paint.colorFilter = null
            // Undoes the glow settings so the outline and gradient passes below draw sharp and
            // opaque.
            paint.alpha = 0xff
        }

        // Draw underlying outline
        paint.shader = null
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidthPx
        paint.strokeCap = Paint.Cap.SQUARE
        // Magenta only gives the shape: the SRC_IN pass below replaces it with the gradient
        // wherever the outline has pixels.
        paint.color = Color.MAGENTA
        canvas.drawRoundRect(strokeRect, radiusPx, radiusPx, paint)

        // Draw rotating gradient
        paint.xfermode = xfermode

        // At 1.5 s into a 3 s period, this gives 180 degrees.
        val angle = curTimeSec / rotationPeriod * 360f
        // Half the diagonal reaches every corner from the center; adding the stroke and two glow
        // radii lets the circle cover the stroke and the glow too.
        val gradientRadius = (strokeRect.diagonal() / 2f) +
                strokeWidthPx +
                (2 * glowRadiusPx)
        val effectRectCenter = effectRect.center()
        paint.shader = gradientShader
        paint.style = Paint.Style.FILL
        canvas.save()
        canvas.rotate(angle, effectRectCenter.x, effectRectCenter.y)
        // With SRC_IN, the circle shows only where pixels already exist, so the gradient appears
        // just on the outline and glow.
        canvas.drawCircle(effectRectCenter.x, effectRectCenter.y, gradientRadius, paint)
        canvas.restore()
        paint.xfermode = null
        paint.shader = null

        // Optional background
        fillColor?.let { safeFillColor ->
            if (safeFillColor != Color.TRANSPARENT) {
                paint.style = Paint.Style.FILL
                paint.color = safeFillColor
                canvas.drawRect(effectRect, paint)
                paint.alpha = 0xff
            }
        }

        // Draw bitmap inside the effect rect
        canvas.drawBitmap(bitmap, bitmapBounds.toRect(), bitmapRect, paint)

        // Makes only one pass if forced end
        if (!forceEnded) {
            // Requesting a draw every frame is what animates the rotation; once forceEnded is
            // true, the current frame is the last.
            invalidate()
        }
    }
}
