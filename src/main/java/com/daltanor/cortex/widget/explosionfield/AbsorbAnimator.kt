/*
 * Breaks a bitmap into coloured dots that first drift upward from around a bound and then shrink
 * in toward the centre of a target rect while fading, using this ValueAnimator's value from 0 to
 * END_VALUE as shared progress. The constructor samples one colour per cell of an inner grid and
 * randomises each Particle's timing, size and path. After start, each draw call advances every
 * particle to the current animated value, paints the visible ones and invalidates the container.
 * That invalidation requests the next frame, so drawing keeps going while the animator is started.
 */
package com.daltanor.cortex.widget.explosionfield

import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import java.util.Random
import kotlin.math.pow
import kotlin.math.roundToInt

internal class AbsorbAnimator(
    private val container: View,
    bitmap: Bitmap,
    bound: Rect,
    private val target: Rect,
    private val offsetFactor: Int = 0
) : ValueAnimator(), ParticleAnimator {
    /**
     * One slot per grid cell. All slots are filled in init, which is why draw can use !!.
     */
    private val particles: Array<Particle?>
    /**
     * Reused for every circle, with colour and alpha reset per particle.
     */
    private val paint: Paint
    /**
     * A copy of the rect, so later changes to the caller's Rect do not move the particles.
     */
    private val bound: Rect

    init {
        paint = Paint()
        this.bound = Rect(bound)
        // The grid side is MATRIX, shrunk for tiny bitmaps. For a 100x80 bitmap it is 6, giving 36
        // particles. For 5x5 it is 3.
        val partLen = MATRIX.coerceAtMost(minOf(bitmap.width - 2, bitmap.height - 2))
        particles = arrayOfNulls(partLen * partLen)
        val seed = Random(System.currentTimeMillis())
        // The width is divided by partLen + 2 so the sampled points skip a border cell on each
        // side. For width 100, partWidth is 12 and samples fall at x = 12..72.
        val partWidth = bitmap.width / (partLen + 2)
        val partHeight = bitmap.height / (partLen + 2)
        // Sample the bitmap on an inner grid, skipping the outermost cells
        for (dy in 0 until partLen) {
            for (dx in 0 until partLen) {
                particles[dy * partLen + dx] = generateParticle(
                    bitmap.getPixel(
                        partWidth + dx * partWidth,
                        partHeight + dy * partHeight
                    ), seed
                )
            }
        }
        setFloatValues(0.0f, END_VALUE)
        interpolator = DEFAULT_INTERPOLATOR
        duration = DEFAULT_DURATION
    }

    private fun generateParticle(color: Int, seed: Random): Particle = Particle().apply {
        this.color = color
        alpha = 1.0f
        radius = DEFAULT_RADIUS
        // In 80% of cases the target radius lies between DEFAULT_RADIUS and MAX_RADIUS, so the dot
        // grows. Otherwise it lies between MIN_RADIUS and DEFAULT_RADIUS.
        baseRadius = if (seed.nextFloat() > 0.2f) {
            radius + (MAX_RADIUS - radius) * seed.nextFloat()
        } else {
            MIN_RADIUS + (radius - MIN_RADIUS) * seed.nextFloat()
        }
        // Folds the random value into [0.25, 0.8). Values below 0.25 shift up by 0.25, and values
        // of 0.8 or more shift down by 0.2.
        gatheringPoint = seed.nextFloat().let {
            when {
                it >= 0.8f -> it - 0.2f
                it >= 0.25f -> it
                else -> it + 0.25f
            }
        }
        // Keeps the duration in [0.3, 1). Values up to 0.3 are raised by 0.3.
        gatheringDuration = seed.nextFloat().let {
            if (it <= 0.3f) it + 0.3f else it
        }
        // Starts within ±40% of the bound's width around its horizontal centre.
        baseCx = bound.centerX() + bound.width() * 0.8f * (seed.nextFloat() - 0.5f)
        cx = baseCx
        val m = seed.nextFloat()
        // offsetFactor 1 and 2 pick their own height scale, timing and start height. Values
        // outside 0..2 behave like 2, and 0 reaches the else branch.
        when (offsetFactor) {
            1 -> {
                top = bound.height() * (0.84f + seed.nextFloat() * 0.18f).let { if (m < 0.2f) it else it + it * 0.2f * seed.nextFloat() }
                bottom = bound.height() * (seed.nextFloat() - 0.5f).let {
                    when {
                        m < 0.5f -> it
                        m < 0.8f -> it * 0.6f
                        else -> it * 0.3f
                    }
                } * 1.0f
                // With dx = x*bottom, dy = mag*dx + neg*dx² simplifies to 0.035*top*x*(10 - x), so
                // bottom cancels out of the rise. At x = 1, dy = 0.315*top. Bottom only sets the
                // sideways drift.
                mag = top * 0.35f / bottom
                neg = mag * -0.1f / bottom
                // life delays a particle's motion and overflow shortens its run. Both feed the t
                // computation in advance.
                life = seed.nextFloat() * 0.175f
                overflow = seed.nextFloat() * 0.2f
                // Starts near the bound's top edge, within ±10% of its height.
                baseCy = bound.centerY() - bound.height() * 0.5f + bound.height() * 0.2f * (seed.nextFloat() - 0.5f)
                cy = baseCy
            }
            2 -> {
                top = bound.height() * (0.75f + seed.nextFloat() * 0.18f).let { if (m < 0.2f) it else it + it * 0.2f * seed.nextFloat() }
                bottom = bound.height() * (seed.nextFloat() - 0.5f).let {
                    when {
                        m < 0.5f -> it
                        m < 0.8f -> it * 0.6f
                        else -> it * 0.3f
                    }
                } * 1.0f
                mag = top * 0.35f / bottom
                neg = mag * -0.1f / bottom
                life = seed.nextFloat() * 0.23333333f
                overflow = seed.nextFloat() * 0.4f
                baseCy = bound.centerY() - bound.height() * 0.6f + bound.height() * 0.2f * (seed.nextFloat() - 0.5f)
                cy = baseCy
            }
            !in 0..2 -> {
                top = bound.height() * (0.75f + seed.nextFloat() * 0.18f).let { if (m < 0.2f) it else it + it * 0.2f * seed.nextFloat() }
                bottom = bound.height() * (seed.nextFloat() - 0.5f).let {
                    when {
                        m < 0.5f -> it
                        m < 0.8f -> it * 0.6f
                        else -> it * 0.3f
                    }
                } * 1.0f
                mag = top * 0.35f / bottom
                neg = mag * -0.1f / bottom
                life = seed.nextFloat() * 0.23333333f
                overflow = seed.nextFloat() * 0.4f
                baseCy = bound.centerY() - bound.height() * 0.6f + bound.height() * 0.2f * (seed.nextFloat() - 0.5f)
                cy = baseCy
            }
            else -> {
                top = bound.height() * (0.97f + seed.nextFloat() * 0.18f).let { if (m < 0.2f) it else it + it * 0.2f * seed.nextFloat() }
                bottom = bound.height() * (seed.nextFloat() - 0.5f).let {
                    when {
                        m < 0.5f -> it
                        m < 0.8f -> it * 0.6f
                        else -> it * 0.3f
                    }
                } * 1.0f
                mag = top * 0.35f / bottom
                neg = mag * -0.1f / bottom
                life = seed.nextFloat() * 0.14f
                overflow = seed.nextFloat() * 0.2f
                baseCy = bound.centerY() - bound.height() * 0.3f + bound.height() * 0.2f * (seed.nextFloat() - 0.5f)
                cy = baseCy
            }
        }
    }

    /**
     * Returns false before start so the caller can tell nothing was drawn.
     */
    override fun draw(canvas: Canvas): Boolean {
        if (!isStarted) {
            return false
        }
        particles.forEach { particle ->
            particle!!.advance(animatedValue as Float)
            if (particle.alpha > 0.0f) {
                paint.color = particle.color
                paint.alpha = (particle.alpha * 255).toInt()
                canvas.drawCircle(particle.cx, particle.cy, particle.radius, paint)
            }
        }
        // Requests another frame, which calls draw again. This keeps the animation running without
        // a separate update listener.
        container.invalidate()
        return true
    }

    override fun start() {
        super.start()
        // Triggers the first draw that starts the draw-and-invalidate loop.
        container.invalidate()
    }

    private inner class Particle {
        var color = 0
        var radius = 0f
        var top = 0f
        var bottom = 0f
        var mag = 0f
        var neg = 0f
        var life = 0f
        var overflow = 0f
        var alpha = 0f
        var baseRadius = 0f
        var gatheringPoint = 0f
        var gatheringDuration = 0f
        var baseCx = 0f
        var baseCy = 0f
        var cx = 0f
        var cy = 0f

        /**
         * p is the animated value in 0..END_VALUE.
         */
        fun advance(p: Float) {
            // Alpha ramps 0→1 up to gatheringPoint, then falls linearly. For example, with
            // gatheringPoint 0.4 and gatheringDuration 0.8, p = 0.55 gives 1 - 0.15/0.3 = 0.5, and
            // alpha is 0 from 0.7 on.
            alpha = when {
                p < 0.0f -> 0.0f
                p <= gatheringPoint -> {
                    p / gatheringPoint
                }
                p <= gatheringPoint + gatheringDuration - 0.5f -> {
                    1.0f - (p - gatheringPoint) / (gatheringDuration - 0.5f)
                }
                else -> 0.0f
            }
            // Past the end of gathering, the particle stays hidden and its position is no longer
            // updated.
            if (p >= gatheringPoint + gatheringDuration) {
                alpha = 0f
                return
            }
            // Example: p = 0.7, life 0.1, overflow 0.2 gives t = (0.5 - 0.1)/0.7 ≈ 0.571, so x ≈
            // 0.8.
            val t = (p / END_VALUE - life) / (1.0f - life - overflow)
            val x = t * END_VALUE
            if (p >= gatheringPoint) {
                // Pull the particle towards the target center
                cx = (cx - target.centerX()) * (gatheringPoint + gatheringDuration - p) / gatheringDuration + target.centerX()
                cy = (cy - target.centerY()) * (gatheringPoint + gatheringDuration - p) / gatheringDuration + target.centerY()
            } else {
                val dx = x * bottom
                val dy = mag * dx + neg * dx.toDouble().pow(2.0).toFloat()
                cx = baseCx + dx * 0.5f
                cy = baseCy - dy
            }
            // The radius changes linearly with x and grows when baseRadius is above
            // DEFAULT_RADIUS.
            radius = DEFAULT_RADIUS + (baseRadius - DEFAULT_RADIUS) * x
        }
    }

    companion object {
        /**
         * Upper bound on the grid side, so there are at most 36 particles.
         */
        private const val MATRIX = 6

        /**
         * Progress runs past 1 so that gatheringPoint + gatheringDuration, which can reach about
         * 1.8, has room to play out.
         */
        private const val END_VALUE = 1.4f
        private val DEFAULT_INTERPOLATOR: Interpolator = DecelerateInterpolator(0.5f)
        private val MAX_RADIUS = dp2Px(5).toFloat()
        private val Y = dp2Px(20).toFloat()
        private val DEFAULT_RADIUS = dp2Px(2.5f)
        private val MIN_RADIUS = dp2Px(1).toFloat()
        /**
         * Mutable and read when each animator is constructed, so a change only affects animators
         * created afterwards.
         */
        var DEFAULT_DURATION: Long = 400

        /**
         * The Int overload rounds to whole pixels, while the Float overload keeps the fraction.
         */
        private fun dp2Px(dp: Int): Int =
            (dp * Resources.getSystem().displayMetrics.density).roundToInt()

        private fun dp2Px(dp: Float): Float =
            dp * Resources.getSystem().displayMetrics.density
    }
}
