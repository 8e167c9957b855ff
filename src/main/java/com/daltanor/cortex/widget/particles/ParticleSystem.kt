package com.daltanor.cortex.widget.particles

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.graphics.drawable.toBitmap
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

/**
 * A burst of particles drawn over a ViewGroup. Particles start at the centre of the anchor view,
 * fly out in random directions at a speed between the configured minimum and maximum (dp per
 * ms) and live for [timeToLive] ms, fading out over their last part of life.
 *
 * Subclasses may supply their own particle bitmaps and follow the animation through the
 * [Animator.AnimatorListener] callbacks.
 */
open class ParticleSystem private constructor(
    private val context: Context,
    private var parentView: ViewGroup?,
    private val maxParticles: Int,
    drawable: Drawable?,
    private val timeToLive: Long
) : Animator.AnimatorListener {

    constructor(activity: Activity, maxParticles: Int, drawable: Drawable?, timeToLive: Long) :
        this(activity, activity.window.decorView as ViewGroup, maxParticles, drawable, timeToLive)

    constructor(parentView: ViewGroup, maxParticles: Int, drawable: Drawable?, timeToLive: Long) :
        this(parentView.context, parentView, maxParticles, drawable, timeToLive)

    private class Particle(
        val bitmap: Bitmap,
        val startX: Float,
        val startY: Float,
        val velocityX: Float,
        val velocityY: Float
    ) {
        var x = startX
        var y = startY
        var alpha = 255
    }

    private val density = context.resources.displayMetrics.density
    private val random = Random()
    private val templates: List<Drawable?> = listOf(drawable)
    private var minSpeed = 0f
    private var maxSpeed = 0f
    private var fadeOutDuration = 0L
    private var particles: List<Particle> = emptyList()
    private var drawingView: View? = null
    private var animator: ValueAnimator? = null

    /**
     * Bitmaps for the particles, taken in turn from [drawables]. Drawables that are null give no
     * bitmap.
     */
    open fun createBitmapForParticles(maxParticles: Int, drawables: List<Drawable?>): List<Bitmap> {
        val bitmaps = drawables.mapNotNull { it?.toBitmap() }
        if (bitmaps.isEmpty()) return emptyList()
        return List(maxParticles) { bitmaps[it % bitmaps.size] }
    }

    fun setParentViewGroup(viewGroup: ViewGroup): ParticleSystem {
        parentView = viewGroup
        return this
    }

    /** Speeds in dp per millisecond. */
    fun setSpeedRange(speedMin: Float, speedMax: Float): ParticleSystem {
        minSpeed = speedMin * density
        maxSpeed = speedMax * density
        return this
    }

    /** Particles fade out over the last [duration] ms of their life. */
    fun setFadeOut(duration: Long): ParticleSystem {
        fadeOutDuration = duration
        return this
    }

    /**
     * Emits [numParticles] particles (at most the maximum) at once from the centre of [anchor].
     */
    fun oneShot(anchor: View, numParticles: Int) {
        val parent = parentView ?: return
        cancel()

        val parentLocation = IntArray(2).also { parent.getLocationInWindow(it) }
        val anchorLocation = IntArray(2).also { anchor.getLocationInWindow(it) }
        val centerX = anchorLocation[0] - parentLocation[0] + anchor.width / 2f
        val centerY = anchorLocation[1] - parentLocation[1] + anchor.height / 2f

        val bitmaps = createBitmapForParticles(maxParticles, templates)
        if (bitmaps.isEmpty()) return
        particles = List(minOf(numParticles, maxParticles)) { index ->
            val bitmap = bitmaps[index % bitmaps.size]
            val angle = random.nextDouble() * 2 * Math.PI
            val speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed)
            Particle(
                bitmap,
                centerX - bitmap.width / 2f,
                centerY - bitmap.height / 2f,
                (cos(angle) * speed).toFloat(),
                (sin(angle) * speed).toFloat()
            )
        }

        val view = object : View(context) {
            private val paint = Paint()

            override fun onDraw(canvas: Canvas) {
                particles.forEach {
                    paint.alpha = it.alpha
                    canvas.drawBitmap(it.bitmap, it.x, it.y, paint)
                }
            }
        }
        drawingView = view
        parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        animator = ValueAnimator.ofFloat(0f, timeToLive.toFloat()).apply {
            duration = timeToLive
            interpolator = LinearInterpolator()
            addUpdateListener { update(it.animatedValue as Float) }
            addListener(this@ParticleSystem)
            start()
        }
    }

    private fun update(elapsedMs: Float) {
        val fadeStart = timeToLive - fadeOutDuration
        particles.forEach {
            it.x = it.startX + it.velocityX * elapsedMs
            it.y = it.startY + it.velocityY * elapsedMs
            it.alpha = if (fadeOutDuration > 0 && elapsedMs > fadeStart) {
                (255 * (1f - (elapsedMs - fadeStart) / fadeOutDuration)).toInt().coerceIn(0, 255)
            } else {
                255
            }
        }
        drawingView?.invalidate()
    }

    /** Stops the burst and removes its particles. */
    fun cancel() {
        animator?.cancel()
        animator = null
        removeDrawingView()
    }

    private fun removeDrawingView() {
        drawingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        drawingView = null
        particles = emptyList()
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        removeDrawingView()
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
