/*
 * Animates a batch of coin bitmaps flying over the view, each frame computed from the time elapsed
 * since the batch started. addCoins decodes one drawable and builds between 1 and 200
 * FloatingImageAnimation objects, each with a random start size and fade time. startAnimation2
 * stores them and starts a frame loop. onDraw then draws every coin and invalidates itself until
 * the elapsed time reaches the longest coin's total duration; after that it resets and notifies
 * the listener. While a batch is running, any new batch is ignored.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Range
import android.util.SizeF
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.daltanor.cortex.R
import app.ui.extensions.getDimensionPx
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import app.util.TaggedLogger
import app.util.centerAt
import app.util.now as currentTimeMs
import com.daltanor.cortex.utils.randomFloat
import app.util.setLayerTypeSafely

class FloatingCoinsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TaggedLogger {
    override fun getLogTag(): String = "FloatingCoinsView"
    var logEnabled: Boolean = true
    override fun isLoggingEnabled(): Boolean = logEnabled

    companion object

    /**
     * onCoinFinished fires once per coin, on the first frame that reaches its totalMs.
     * onAnimationFinished fires once per batch, after reset, so the listener can start another
     * batch from inside it.
     */
    interface Listener {
        fun onCoinFinished(animation: FloatingImageAnimation)
        fun onAnimationFinished()
    }

    var listener: Listener? = null

    private val paint = Paint()

    /**
     * Set by startAnimation2, and cleared by onDraw or reset. While it is true, new batches are
     * refused and onDraw keeps invalidating.
     */
    private var floating = false
    /**
     * Replaced by each accepted batch and not cleared by reset; it is simply not drawn while
     * floating is false.
     */
    private var coins: List<FloatingImageAnimation> = mutableListOf()

    private var startTime = 0L
    /**
     * A duration relative to startTime, not a clock time: the largest totalMs in the batch.
     */
    private var endTime = 0L

    /**
     * Both rects are reused for every coin on every frame, so each draw sets all four sides again.
     */
    private val srcRect = Rect(0, 0, 0, 0)
    private val dstRect = Rect(0, 0, 0, 0)

    /**
     * Filled by computeScale: index 0 multiplies the start width and index 1 the start height.
     */
    private val coinPosition = FloatArray(2)

    /**
     * When set, the whole canvas is filled with this color on every frame before the coins are
     * drawn, but only while floating.
     */
    @ColorInt
    var backgroundColorWhileFloating: Int? = null

    init {
        setLayerTypeSafely(View.LAYER_TYPE_HARDWARE, paint)
        // Without this a plain View may skip onDraw, and no coin would ever appear.
        setWillNotDraw(false)
    }

    /**
     * Scales the coin's start size by the factors from computeScale, centers the result on
     * positionAt(time), and draws the whole bitmap into that rect. For example, a start size of
     * 40x40 with factors 0.5 and 0.5 gives a 20x20 rect centered on the coin's position.
     */
    private fun drawCoin(canvas: Canvas, coin: FloatingImageAnimation, time: Long) {
        coin.computeScale(time, coinPosition)
        // A coin is still drawn after its own end until the whole batch ends, so the finished flag
        // keeps the callback to one call per coin.
        if (!coin.finished && time >= coin.totalMs) {
            listener?.onCoinFinished(coin)
            coin.finished = true
        }

        val position = coin.positionAt(time)

        srcRect.left = 0
        srcRect.top = 0
        srcRect.right = coin.image.width
        srcRect.bottom = coin.image.height

        dstRect.left = 0
        dstRect.top = 0
        dstRect.right = (coin.startSize.width * coinPosition[0]).roundToInt()
        dstRect.bottom = (coin.startSize.height * coinPosition[1]).roundToInt()

        // Coordinates are truncated toward zero, not rounded.
        dstRect.centerAt(position[0].toInt(), position[1].toInt())

        canvas.drawBitmap(coin.image, srcRect, dstRect, paint)
    }

    /**
     * Forces the view to its parent's current pixel size. If the parent is not a View, nothing is
     * measured.
     */
    private fun measureToParent() {
        val parentView = parent as? View

        parentView?.let {
            measure(
                MeasureSpec.makeMeasureSpec(parentView.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentView.height, MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        measureToParent()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return

        super.onDraw(canvas)

        if (!floating) {
            return
        }

        backgroundColorWhileFloating?.let { canvas.drawColor(it) }

        // Elapsed milliseconds since the batch started; all coin timing is relative to this value.
        val time = currentTimeMs() - startTime

        coins.forEach { drawCoin(canvas, it, time) }

        // The last frame is drawn with time at or past endTime, so every coin gets its finished
        // callback before the batch ends.
        if (floating && time >= endTime) {
            floating = false
        }

        if (floating) {
            invalidate()
        } else {
            // Reset comes before the listener call, so a batch started from onAnimationFinished is
            // accepted.
            reset()
            listener?.onAnimationFinished()
        }
    }

    /**
     * Refuses an empty list and any call while a batch is running. The list is kept by reference.
     */
    private fun startAnimation2(coins: List<FloatingImageAnimation>) {
        // no reentering
        if (floating || coins.isEmpty()) return

        this.coins = coins
        // For example, coins with totals of 1200 and 1500 ms give an endTime of 1500.
        endTime = this.coins.maxOf { it.totalMs }
        floating = true

        startTime = currentTimeMs()

        invalidate()
    }

    fun addCoins(
        count: Int,
        @DrawableRes coinImageRes: Int,
        startCoinSizePx: SizeF,
        startCoinSizeVariationRange: Range<Float> = Range.create(0.5f, 1.5f),
        endCoinSizePx: SizeF,
        startPx: PointF,
        endPx: PointF,
        spreadX: Float = resources.getDimensionPx(R.dimen._48dp),
        spreadY: Float = resources.getDimensionPx(R.dimen._64dp),
        accelerateMs: Long,
        holdMs: Long,
        fadeMs: Long,
        fadeJitterMs: Long = 500,
    ) {
        val animations = mutableListOf<FloatingImageAnimation>()

        val coinImage = BitmapFactory.decodeResource(resources, coinImageRes)

        // Clamps the count to 1..200: 0 becomes 1, and 500 becomes 200.
        val coinCount = max(1, min(count, 200))

        repeat(coinCount) {
            // One factor is used for both width and height, so each coin keeps its aspect ratio.
            val startCoinSizeVari = randomFloat(startCoinSizeVariationRange.lower, startCoinSizeVariationRange.upper)
            val realStartCoinSize = SizeF(startCoinSizePx.width * startCoinSizeVari, startCoinSizePx.height * startCoinSizeVari)
            // The fade is shortened by a random part of fadeJitterMs. For example, fadeMs 1000,
            // jitter 500 and a random value of 0.4 give 800 ms.
            animations.add(FloatingImageAnimation.create(
                coinImage,
                realStartCoinSize, endCoinSizePx,
                startPx.x, startPx.y, endPx.x, endPx.y,
                spreadX, spreadY,
                accelerateMs, holdMs, (fadeMs - fadeJitterMs * randomFloat(0f, 1f)).toLong()
            ))
        }

        // If a batch is already floating, these animations are discarded.
        startAnimation2(animations)
    }

    /**
     * The coins as the overlay describes them: [coinCount] coins of [drawableRes] fly from
     * [startingPoint] to [endingPoint], spread by [randomSpreadInPx] sideways and [flyHeightInPx]
     * upwards; they start at [coinStartSize] and arrive at [randomPositionRange] size, speeding up
     * for [startDuration], holding for [bounceDuration] and fading over [flyDuration].
     */
    fun addCoins(
        coinCount: Int,
        @DrawableRes drawableRes: Int,
        coinStartSize: SizeF,
        randomPositionRange: SizeF,
        startingPoint: PointF,
        endingPoint: PointF,
        randomSpreadInPx: Float,
        flyHeightInPx: Float,
        startDuration: Long,
        bounceDuration: Long,
        flyDuration: Long
    ) = addCoins(
        count = coinCount,
        coinImageRes = drawableRes,
        startCoinSizePx = coinStartSize,
        endCoinSizePx = randomPositionRange,
        startPx = startingPoint,
        endPx = endingPoint,
        spreadX = randomSpreadInPx,
        spreadY = flyHeightInPx,
        accelerateMs = startDuration,
        holdMs = bounceDuration,
        fadeMs = flyDuration,
        fadeJitterMs = minOf(500L, flyDuration / 2)
    )

    /**
     * Stops drawing from the next frame on, without notifying the listener.
     */
    fun reset() {
        floating = false
        startTime = 0L
        endTime = 0L

        invalidate()
    }
}
