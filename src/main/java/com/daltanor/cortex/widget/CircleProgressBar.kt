/*
 * Draws a circular progress indicator with three layers: a ring in the inside colour, a progress
 * arc that grows clockwise from the top, and a blurred glow arc over both. Colours, radius and
 * stroke width come from styled attributes, with defaults when they are absent. onMeasure sizes
 * the view and fills arcBounds, and onDraw relies on those bounds, so the arcs are only placed
 * correctly after a measure pass. Progress is changed by setProgress or by startAnimation, which
 * runs two animators in sequence. The first grows the arc while the glow brightens, and the second
 * fades the glow out.
 */
package com.daltanor.cortex.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.IntRange
import com.daltanor.cortex.R
import app.ui.extensions.dpToPx
import kotlin.math.roundToInt

class CircleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    private val progressPaint = Paint()
    private val progressColor: Int
    private val radius: Float
    private val insideColor: Int
    private val strokeWidth: Float
    /**
     * Fraction of a full turn, so 1 is 360°: 0.5 gives a 180° sweep.
     */
    private var progress = 0F

    private val glowPaint = Paint()
    /**
     * Glow opacity: startAnimation raises it with progress and then fades it; it is applied to
     * glowPaint only at draw time.
     */
    @IntRange(from = 0, to = 255) private var alpha = 0

    /**
     * Shared by both arcs; it stays empty until onMeasure fills it.
     */
    private val arcBounds = RectF(0F, 0F, 0F, 0F)

    init {
        // Each attribute falls back to a resource default, for example an 8dp radius and a 2dp
        // stroke.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyle, 0)
        progressColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_progressColor, attributes.resources.getColor(R.color.colorPrimary, null))
        radius = attributes.getDimension(R.styleable.CircleProgressBar_cpb_radius, attributes.resources.dpToPx(8))
        insideColor = attributes.getColor(R.styleable.CircleProgressBar_cpb_insideColor, attributes.resources.getColor(R.color.circle_progress_bar_inside, null))
        strokeWidth = attributes.getDimension(R.styleable.CircleProgressBar_cpb_strokeWidth, attributes.resources.dpToPx(2))
        // Recycle only after every value has been read into a field.
        attributes.recycle()

        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CircleProgressBar.strokeWidth
            isAntiAlias = true
        }

        glowPaint.apply {
            color = progressColor
            style = Paint.Style.STROKE
            // The glow stroke is twice the progress stroke, so the blur spreads beyond the visible
            // arc.
            this.strokeWidth = this@CircleProgressBar.strokeWidth.times(2)
            isAntiAlias = true
            // The blur radius is 2.5 × the stroke width, so a 2dp stroke gives a 5dp blur.
            maskFilter = BlurMaskFilter(this@CircleProgressBar.strokeWidth * 2.5f, BlurMaskFilter.Blur.NORMAL)
        }
    }

    private fun drawGlow(canvas: Canvas) {
        // At zero progress there is nothing to glow, so no arc is drawn.
        if (progress == 0F) return

        glowPaint.alpha = alpha
        // The glow starts 10° before the progress arc's 270° and sweeps 20° more, so it overhangs
        // each end by 10°. At progress 0.25 the arc covers 270°→360° and the glow covers
        // 260°→370°.
        canvas.drawArc(arcBounds, 260F, 20F + 360f * progress, false, glowPaint)
    }

    private fun drawInnerCircle(canvas: Canvas) {
        progressPaint.color = insideColor
        // progressPaint is a stroke paint, so this draws the track ring rather than a filled disc.
        // It is centred on the view.
        canvas.drawCircle(width / 2F, height / 2F, radius, progressPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        progressPaint.color = progressColor
        // Canvas angles run clockwise from 3 o'clock, so 270° is 12 o'clock.
        canvas.drawArc(arcBounds, 270F, 360F * progress, false, progressPaint)
    }

    fun startAnimation(endProgress: Float, delay: Long) {
        // A target of 0 animates a full circle instead. This also keeps the alpha division below
        // away from zero.
        val maxProgress = if (endProgress == 0F) 1F else endProgress

        val animator = ObjectAnimator.ofFloat(0f, maxProgress).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                // Glow opacity follows the fraction of the target reached. For a target of 0.8,
                // progress 0.4 gives 190 × 0.5 = 95.
                alpha = (190 * progress / maxProgress).roundToInt()
                // postInvalidate is used because listeners may run off the UI thread, and each
                // frame then goes through onDraw.
                postInvalidate()
            }
            duration = 1250
            interpolator = LinearInterpolator()
        }

        // Starts at 190, the alpha that the first animator ends on, so the glow does not jump.
        val animator2 = ObjectAnimator.ofInt(190, 0).apply {
            addUpdateListener {
                alpha = it.animatedValue as Int
                postInvalidate()
            }
            duration = 750
            // Inside the sequence, this holds the glow at full strength for 750 ms after the arc
            // stops. The total run is delay + 1250 + 750 + 750 ms.
            startDelay = 750
            interpolator = LinearInterpolator()
        }

        AnimatorSet().apply {
            playSequentially(animator, animator2)
            // The caller's delay applies once, before the growth animator starts.
            startDelay = delay
        }.start()
    }

    override fun onDraw(canvas: Canvas?) {
        // The signature allows a null canvas; in that case nothing is drawn.
        if (canvas == null) return

        super.onDraw(canvas)

        // The order sets the stacking: track, then progress on top of it, then glow over both.
        drawInnerCircle(canvas)
        drawProgress(canvas)
        drawGlow(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default extent is the radius plus half the stroke, so twice that fits the whole
        // ring. A radius of 8dp with a 2dp stroke gives 18dp.
        val measuredWidth = measureDimension(widthMeasureSpec, radius + strokeWidth / 2)
        val measuredHeight = measureDimension(heightMeasureSpec, radius + strokeWidth / 2)

        setMeasuredDimension(measuredWidth.roundToInt(), measuredHeight.roundToInt())

        // A square of side 2 × radius, centred at measuredWidth / 2 on both axes.
        val horizontalCenter = (measuredWidth / 2F)
        arcBounds.apply {
            left = horizontalCenter - this@CircleProgressBar.radius
            top = horizontalCenter - this@CircleProgressBar.radius
            right = horizontalCenter + this@CircleProgressBar.radius
            bottom = horizontalCenter + this@CircleProgressBar.radius
        }
    }

    /**
     * Only EXACTLY uses the parent's size; every other mode returns 2 × defaultSize.
     */
    private fun measureDimension(spec: Int, defaultSize: Float): Float {
        val specSize = MeasureSpec.getSize(spec)
        return when (MeasureSpec.getMode(spec)) {
            MeasureSpec.EXACTLY -> specSize.toFloat()
            MeasureSpec.UNSPECIFIED, MeasureSpec.AT_MOST -> 2 * defaultSize
            else -> 2 * defaultSize
        }
    }

    /**
     * Sets progress at once with no animation and leaves the glow alpha as it is.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        postInvalidate()
    }

    companion object
}
