/*
 * Describes one image flying along a randomised path while its size changes. create builds the
 * path as a straight hop from the start point to a random point around it, followed by a cubic
 * curve to the end point whose two control points are jittered off a straight line. The instance
 * samples that path through its PathSampler base. toDistance maps elapsed time to distance
 * travelled in three phases, and computeScale gives the x and y scale factors for the same elapsed
 * time.
 */
package com.daltanor.cortex.widget

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.util.SizeF
import app.util.nextFloat
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

open class FloatingImageAnimation(
    val image: Bitmap,
    val startImageSizePx: SizeF,
    private val endImageSizePx: SizeF,
    floatingPath: Path,
    private val travelDistance: Float,
    private val accelerateMs: Long,
    private val holdMs: Long,
    private val fadeMs: Long,
) : PathSampler(
    path = floatingPath,
    offset = accelerateMs + holdMs + fadeMs,
) {
    /**
     * This is the constant speed in px per ms for the first phase. For example, a 30 px hop over
     * 100 ms gives 0.3, so at 50 ms the image is 15 px along.
     */
    private val speed = travelDistance * 1f / accelerateMs
    var finished = false

    /** The image's size in px at the start of the run. */
    val startSize: SizeF
        get() = startImageSizePx

    /**
     * There are three phases. Distance grows linearly to travelDistance during accelerateMs, stays
     * at travelDistance for holdMs, and then moves linearly from travelDistance to the path length
     * over whatever remains of duration.
     */
    override fun toDistance(timeMs: Long): Float {
        return if (timeMs < accelerateMs) {
            speed * timeMs
        } else if (timeMs in accelerateMs until (accelerateMs + holdMs)) {
            travelDistance
        } else {
            travelDistance + (length - travelDistance) *
                    (timeMs - (accelerateMs + holdMs)) / (duration - (accelerateMs + holdMs))
        }
    }

    /**
     * Fills scale in place, with index 0 for x and 1 for y, so the array needs at least two slots.
     */
    fun computeScale(elapsedMs: Long, scale: FloatArray) {
        val sizeDeltaX = endImageSizePx.width / startImageSizePx.width
        val sizeDeltaY = endImageSizePx.height / startImageSizePx.height

        scale[0] = scaleAt(sizeDeltaX, elapsedMs)
        scale[1] = scaleAt(sizeDeltaY, elapsedMs)
    }

    private fun scaleAt(finalScale: Float, elapsedMs: Long): Float {
        // Scale moves linearly from 1 to finalScale over duration. For example, a start width of
        // 40 and an end width of 20 give a finalScale of 0.5, so halfway through the scale is
        // 0.75. A zero duration jumps straight to finalScale.
        val scaleRatioAlpha = if (duration == 0L) 1f else elapsedMs * 1f / duration
        return 1f + (finalScale - 1f) * scaleRatioAlpha
    }

    companion object {
        /** A random float from [startRange] to [endRange]. */
        private fun nextFloat(startRange: Float, endRange: Float): Float =
            app.util.nextFloat(startRange, endRange)

        private fun randomOffset(center: PointF, radius: Float): PointF {
            // Returns a point exactly radius away from center in a uniformly random direction, not
            // a point anywhere inside the circle.
            val angleInRadians = (Math.random() * 2 * PI).toFloat()
            val offsetX = radius * cos(angleInRadians)
            val offsetY = radius * sin(angleInRadians)
            return PointF(center.x + offsetX, center.y + offsetY)
        }

        private fun pointAlongPath(
            measure: PathMeasure,
            alpha: Float,
            radius: Float,
        ): PointF {
            val pos = floatArrayOf(0f, 0f)
            // alpha is a fraction of the path's length, so 0.25 picks the point a quarter of the
            // way along.
            measure.getPosTan(measure.length * alpha, pos, null)
            return randomOffset(PointF(pos[0], pos[1]), radius)
        }

        fun create(
            image: Bitmap,
            startImageSizePx: SizeF,
            endImageSizePx: SizeF,
            startPosX: Float,
            startPosY: Float,
            endPosX: Float,
            endPosY: Float,
            startRadius: Float,
            endRadius: Float,
            accelerateMs: Long,
            holdMs: Long,
            fadeMs: Long,
        ): FloatingImageAnimation {
            // The first hop goes to a random point whose distance from the start lies between
            // startRadius and endRadius.
            val control1 = randomOffset(
                center = PointF(startPosX, startPosY),
                radius = nextFloat(
                    startRange = startRadius,
                    endRange = endRadius,
                ),
            )
            val path1 = Path().apply {
                moveTo(startPosX, startPosY)
                lineTo(control1.x, control1.y)
            }
            // This is the length of the first hop, which toDistance uses as the distance covered
            // by the end of the acceleration phase.
            val accelerateDistance = sqrt(
                (control1.x - startPosX).pow(2) + (control1.y - startPosY).pow(2)
            )

            val path2 = Path().apply {
                moveTo(control1.x, control1.y)
                lineTo(endPosX, endPosY)
            }
            val path2Measure = PathMeasure(path2, false)

            // path2 is only measured to place the control points. Their jitter radius is 20% of
            // its length, for example 100 px for a 500 px line.
            val randomness = path2Measure.length * 0.2f
            val alpha1 = nextFloat(
                startRange = 0.1f,
                endRange = 0.25f,
            )
            val alpha2 = nextFloat(
                startRange = 0.35f,
                endRange = 0.5f,
            )
            val control2 = pointAlongPath(
                measure = path2Measure,
                alpha = alpha1,
                radius = randomness,
            )
            val control3 = pointAlongPath(
                measure = path2Measure,
                alpha = alpha2,
                radius = randomness,
            )
            // cubicTo appends to path1 itself, so floatingPath and path1 are the same object,
            // holding the hop followed by the curve.
            val floatingPath = path1.apply {
                cubicTo(
                    control2.x,
                    control2.y,
                    control3.x,
                    control3.y,
                    endPosX,
                    endPosY,
                )
            }
            return FloatingImageAnimation(
                image = image,
                startImageSizePx = startImageSizePx,
                endImageSizePx = endImageSizePx,
                floatingPath = floatingPath,
                travelDistance = accelerateDistance,
                accelerateMs = (accelerateMs * 1f).toLong(),
                holdMs = (holdMs * 1f).toLong(),
                fadeMs = (fadeMs * 1f).toLong(),
            )
        }
    }
}
