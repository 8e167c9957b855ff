/*
 * Runs particle animations on a transparent overlay that attach2Window adds over a whole root
 * ViewGroup. explode snapshots a view into a bitmap and hands it to an ExplodeAnimator. absorb
 * hands a bitmap and two rectangles to an AbsorbAnimator. Both first convert window rectangles to
 * field coordinates, then register the animator in the shared list and start it. onDraw asks every
 * registered animator to draw its frame, and ExplodeAnimator invalidates the field from its own
 * draw so frames keep coming. An animator that ends leaves the list, and one more redraw clears
 * its last frame.
 */
package com.daltanor.cortex.widget.explosionfield

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.core.view.drawToBitmap
import java.util.Random

/**
 * A transparent view laid over a whole ViewGroup, on which particle animations run: [explode]
 * breaks a view into particles that fly apart, [absorb] gathers the particles of a bitmap into a
 * target area.
 */
class ExplosionField(context: Context) : View(context) {

    /**
     * Animators now running, drawn in the order they were started; run's end listener removes each
     * one again.
     */
    private val animators = mutableListOf<ParticleAnimator>()
    /**
     * Reused buffer for getLocationInWindow, so toLocal allocates no array on each call.
     */
    private val location = IntArray(2)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        animators.forEach { it.draw(canvas) }
    }

    /**
     * Gathers particles coloured from [bitmap], starting over [bound], into [target], both in
     * window coordinates.
     */
    fun absorb(bound: Rect, bitmap: Bitmap, target: Rect, duration: Long) {
        val animator = AbsorbAnimator(this, bitmap, toLocal(bound), toLocal(target))
        animator.duration = duration
        // The same object is passed twice because it is both the ParticleAnimator that draws and
        // the ValueAnimator that is started and listened to.
        run(animator, animator)
    }

    /**
     * Breaks [view] into particles that fly apart and fade over [duration] ms. The view itself is
     * left as it is.
     */
    fun explode(view: View, duration: Long) {
        // Bitmap creation rejects a zero width or height, so an unmeasured or collapsed view
        // starts no animation.
        if (view.width == 0 || view.height == 0) return
        // Only the visible part of the view becomes the particles' area, while the bitmap holds
        // the whole view, so a half-clipped view spreads the whole picture over its visible half.
        val bound = Rect().also { view.getGlobalVisibleRect(it) }
        val animator = ExplodeAnimator(this, createBitmapFromView(view), toLocal(bound))
        animator.duration = duration
        run(animator, animator)
    }

    /**
     * The listener is attached before start so the end is never missed; on end the animator leaves
     * the list and invalidate repaints the field without its last frame.
     */
    private fun run(particleAnimator: ParticleAnimator, animator: ValueAnimator) {
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animators.remove(particleAnimator)
                invalidate()
            }
        })
        // Added before start so that the invalidate in ExplodeAnimator.start already finds it for
        // the first onDraw.
        animators.add(particleAnimator)
        animator.start()
    }

    /** Window coordinates to this view's coordinates. */
    private fun toLocal(rect: Rect): Rect {
        // The field's position is read on each call because it can move. Example: with the field
        // at (0, 75) in the window, the bound (10, 100, 60, 150) becomes (10, 25, 60, 75).
        getLocationInWindow(location)
        return Rect(rect).apply { offset(-location[0], -location[1]) }
    }

    /**
     * Particles sampled on a grid over the bitmap; each flies out from the bound's centre, falls
     * and fades.
     */
    private class ExplodeAnimator(
        private val container: View,
        bitmap: Bitmap,
        bound: Rect
    ) : ValueAnimator(), ParticleAnimator {

        private class Particle(
            val color: Int,
            val startX: Float,
            val startY: Float,
            val velocityX: Float,
            val velocityY: Float,
            val radius: Float
        )

        private val paint = Paint()
        /**
         * Gravity scales with the view's height: a 200 px tall view gives 300, so by t = 1 a
         * particle has dropped 300 px beyond its straight path.
         */
        private val gravity = bound.height() * 1.5f
        private val particles: List<Particle>

        init {
            val random = Random()
            val density = container.resources.displayMetrics.density
            // At most GRID columns and rows, and fewer for a smaller bitmap: a 10 px wide bitmap
            // gives 10 columns, so no two particles sample the same pixel column.
            val columns = GRID.coerceAtMost(bitmap.width)
            val rows = GRID.coerceAtMost(bitmap.height)
            // Cells divide the on-screen bound, not the bitmap: a 300 px wide bound with 15
            // columns gives 20 px cells, and the first particle starts at left + 10.
            val cellWidth = bound.width().toFloat() / columns
            val cellHeight = bound.height().toFloat() / rows
            particles = (0 until rows).flatMap { row ->
                (0 until columns).map { column ->
                    val x = bound.left + (column + 0.5f) * cellWidth
                    val y = bound.top + (row + 0.5f) * cellHeight
                    // Colour is sampled with integer division. With width 100 and 15 columns,
                    // column 14 reads x = 93. The coerceAtMost keeps the index inside the bitmap.
                    // Horizontal speed is the particle's distance from the centre times 1 to 2.
                    // Vertical speed also subtracts up to one bound height, which throws particles
                    // upward. Radius is 1 to 3 dp.
                    Particle(
                        color = bitmap.getPixel(
                            (column * bitmap.width / columns).coerceAtMost(bitmap.width - 1),
                            (row * bitmap.height / rows).coerceAtMost(bitmap.height - 1)
                        ),
                        startX = x,
                        startY = y,
                        velocityX = (x - bound.exactCenterX()) * (1f + random.nextFloat()),
                        velocityY = (y - bound.exactCenterY()) * (1f + random.nextFloat()) - bound.height() * random.nextFloat(),
                        radius = density * (1f + 2f * random.nextFloat())
                    )
                }
            }
            // The animated value t runs from 0 to 1 on an accelerating curve and drives both
            // position and alpha in draw.
            setFloatValues(0f, 1f)
            interpolator = AccelerateInterpolator(0.6f)
        }

        override fun draw(canvas: Canvas): Boolean {
            // Before start there is no frame to show, so nothing is drawn and false is returned.
            if (!isStarted) return false
            val t = animatedValue as Float
            paint.alpha = 255
            particles.forEach {
                paint.color = it.color
                // Alpha falls linearly with t: t = 0.5 gives 127, t = 1 gives 0.
                paint.alpha = ((1f - t) * 255).toInt().coerceIn(0, 255)
                // Position is start + velocity·t + gravity·t², a throw under gravity.
                canvas.drawCircle(
                    it.startX + it.velocityX * t,
                    it.startY + it.velocityY * t + gravity * t * t,
                    it.radius,
                    paint
                )
            }
            // Invalidating from inside draw asks for the next frame, so the field keeps redrawing
            // while this animator is in the list.
            container.invalidate()
            return true
        }

        override fun start() {
            super.start()
            // Starts the first frame; later frames come from draw's own invalidate.
            container.invalidate()
        }

        private companion object {
            const val GRID = 15
        }
    }

    companion object {
        /**
         * Adds a field covering [rootView] and returns it.
         */
        @JvmStatic
        fun attach2Window(rootView: ViewGroup): ExplosionField {
            // The field matches the parent's size and is added last, so it is drawn above the
            // root's other children.
            val field = ExplosionField(rootView.context)
            rootView.addView(
                field,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            return field
        }

        /** What [view] shows, as a bitmap. */
        @JvmStatic
        fun createBitmapFromView(view: View): Bitmap = view.drawToBitmap()
    }
}
