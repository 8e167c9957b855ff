/*
 * Draws a row of colored vertical bars, one per entry in colors, whose tops bounce between a floor
 * and a ceiling for the duration set by vfx. startAnimation picks a non-empty rectangle, builds a
 * BarAnimator whose bars take their travel range from that rectangle's height, and fades the view
 * in. Each onDraw then advances and paints every bar, and keeps redrawing until the animator
 * reports finished; after that it fades out and notifies. Timing comes from
 * SystemClock.elapsedRealtime, and the animator's clock starts on the first drawn frame, not in
 * startAnimation.
 */
package app.chroma

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import app.util.isEmpty
import app.util.nextFloat
import app.util.setLayerTypeSafely
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.VFX

class ChromaBarsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0,
) : BaseGlowView(context, attrs, style) {

    var gapWidthPx: Float = resources.dpToPx(1)
    var lineWidthPx: Float? = null
    /**
     * These copy the gap width once, at construction; changing gapWidthPx later does not move
     * these paddings.
     */
    var extraLeftPadding = gapWidthPx
    var extraRightPadding = gapWidthPx
    /**
     * Bars are drawn upward from this distance above the view's bottom, and createBar also
     * subtracts it from the travel range.
     */
    var extraBottomPadding = resources.getDimensionPx(R.dimen.main_tab_layout_height).toFloat()
    /**
     * Only shrinks the travel range in createBar and is never an offset in onDraw, so it limits
     * how close a bar top can get to the view's top.
     */
    var extraTopPadding = resources.dpToPx(200).toFloat()

    override val vfx: VFX get() = VFX.ChromaBars

    private val paint: Paint = Paint()
    private var animator: BarAnimator? = null
    private val colors = intArrayOf(
        Color.parseColor("#ea335a"),
        Color.parseColor("#eb3223"),
        Color.parseColor("#ed612b"),
        Color.parseColor("#f08c34"),
        Color.parseColor("#fad949"),
        Color.parseColor("#c8fc50"),
        Color.parseColor("#91fb57"),
        Color.parseColor("#7bfaad"),
        Color.parseColor("#6dedfc"),
        Color.parseColor("#3785f7"),
        Color.parseColor("#093ff5"),
        Color.parseColor("#2e1df5"),
        Color.parseColor("#4d20f5"),
        Color.parseColor("#7b26f5"),
        Color.parseColor("#a92ef6"),
        Color.parseColor("#ea38cc"),
        Color.parseColor("#ea3587"),
    )

    /**
     * The view starts fully transparent, so nothing shows until fadeIn; setWillNotDraw(false)
     * keeps onDraw from being skipped.
     */
    init {
        setWillNotDraw(false)
        setLayerTypeSafely(LAYER_TYPE_SOFTWARE, null)
        alpha = 0f
    }

    private val measuredRectF get() = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())

    val barWidthPx: Float
        get() {
            // Example: width 1080, 17 colors, gap 3, both paddings 3 gives (1080 - 48 - 6) / 17 ≈
            // 60.35 px per bar.
            val sum = measuredRectF.width() - (gapWidthPx * (colors.size - 1)) - extraLeftPadding - extraRightPadding
            return sum / colors.size
        }

    /**
     * Uses the view's own measured size and falls back to containerBounds only when the view is
     * unmeasured and the bounds are non-empty; if both are empty, no animator is created and
     * nothing starts.
     */
    override fun startAnimation(containerBounds: RectF?) {
        val primary = measuredRectF
        val secondary = containerBounds
        val targetRect = when {
            primary.isEmpty() && secondary != null && !secondary.isEmpty() -> secondary
            else -> primary
        }

        if (targetRect.isEmpty()) return
        animator = BarAnimator(targetRect)
        fadeIn()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        measureToParent()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        super.onDraw(canvas)

        // With no animator, only the base class draws.
        val animator = animator ?: return
        // The animator's clock starts on the first frame, so the duration is counted from the
        // first draw rather than from startAnimation.
        val isFirstFrame = !animator.isStarted
        if (isFirstFrame) {
            animator.markStart()
        }

        // Read before the bars move, so the frame that first sees the time run out is still drawn
        // before fadeOut.
        val isFinished = animator.isFinished
        val rect = measuredRectF
        paint.style = Paint.Style.FILL
        val barWidth = barWidthPx
        val barWidthWithPaddings = barWidth + gapWidthPx
        val barDrawingRect = RectF()
        var curLeftX = extraLeftPadding
        // Each bar moves by the time since its previous markStart and then restarts its own clock,
        // so the motion is per frame; on the first frame advance returns early because that clock
        // is still null. Bars run left to right from extraLeftPadding, each barWidth plus one gap
        // apart.
        animator.bars.forEach {
            paint.color = it.color
            it.advance()

            barDrawingRect.left = curLeftX
            barDrawingRect.right = curLeftX + barWidth
            barDrawingRect.bottom = rect.height() - extraBottomPadding
            barDrawingRect.top = barDrawingRect.bottom - it.y
            canvas.drawRect(barDrawingRect, paint)
            curLeftX += barWidthWithPaddings
            it.markStart()
        }

        // Redraws continuously while running, and notifyAnimationStarted fires once, on the first
        // frame.
        if (!isFinished) {
            if (isFirstFrame) {
                notifyAnimationStarted()
            }
            invalidate()
        } else {
            fadeOut()
            notifyAnimationFinished()
        }
    }

    /**
     * Measures the view to exactly its parent's current size; before the parent is laid out this
     * gives zero, which makes startAnimation fall back to containerBounds.
     */
    private fun measureToParent() {
        val container = parent as? View ?: return
        val viewWidth = MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY)
        val viewHeight = MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY)
        measure(viewWidth, viewHeight)
    }

    /**
     * The travel range runs from 0 to the height minus both extra paddings; for example, height
     * 2400 with paddings 600 and 150 gives maxY 1650. Speed is 640 dp per second, converted to
     * pixels.
     */
    private fun createBar(height: Int, @ColorInt color: Int): Bar {
        val adjustedHeight = height.toFloat() - extraTopPadding - extraBottomPadding
        val speed = resources.dpToPx(640)
        return Bar(
            minY = (0.0f * adjustedHeight).toInt(),
            maxY = (1.0f * adjustedHeight).toInt(),
            speed = speed,
            color = color,
        )
    }

    private inner class BarAnimator(
        targetRect: RectF,
    ) {

        /**
         * One bar per color, in the order of colors, all sized from targetRect rather than from
         * the measured view.
         */
        val bars = colors
            .map { createBar(targetRect.height().toInt(), it) }
            .toTypedArray()

        private var startTime: Long? = null
        val isStarted: Boolean get() = startTime != null
        fun markStart() {
            startTime = SystemClock.elapsedRealtime()
        }

        /**
         * False until markStart, then true once more than vfx.animationDurationMs has passed since
         * it.
         */
        val isFinished: Boolean
            get() {
                return when {
                    !isStarted -> false
                    SystemClock.elapsedRealtime() - (startTime ?: 0L) > vfx.animationDurationMs -> true
                    else -> false
                }
            }
    }

    private class Bar(
        private val minY: Int,
        private val maxY: Int,
        private val speed: Float,
        val color: Int,
    ) {

        private var startTime: Long? = null
        private var direction = 1
        /**
         * Starts at the fraction nextFloat(0f, 1f) of the way from minY to maxY.
         */
        var y: Float = nextFloat(0f, 1f) * (maxY - minY) + minY
            private set

        fun markStart() {
            startTime = SystemClock.elapsedRealtime()
        }

        // Moves the bar top and bounces it between minY and maxY
        fun advance() {
            // Does nothing until markStart has been called at least once.
            if (startTime == null) return
            val elapsedMillis = elapsed
            var dy = direction * speed * elapsedMillis / 1_000 // dy is scaled speed by elapsed time
            // An overshoot is clamped to the edge and the direction flips for the next frame. With
            // maxY 1000, y 990 and dy 32, y becomes exactly 1000 and the bar then moves down.
            when {
                y + dy > maxY -> {
                    direction = -1
                    dy = maxY - y
                }
                y + dy < minY -> {
                    direction = 1
                    dy = -1 * (y - minY)
                }
            }
            y += dy
        }

        private val elapsed: Long get() = SystemClock.elapsedRealtime() - (startTime ?: 0L)
    }
}
