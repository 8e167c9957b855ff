/*
 * Moves a point in a straight line from begin to end over duration milliseconds, driven by the
 * times passed to pointAt. The first call fixes the start time and returns begin, and later calls
 * past the duration return end. reset clears the start so that the next call begins again.
 */
package app.util

import android.graphics.PointF

class MotionInterpolator(
    val begin: PointF,
    val end: PointF,
    val duration: Long,
) : PathAnimator {

    private var lastValue: Float = 0f

    private var startTime: Long? = null

    val vector: PointF by lazy {
        PointF(
            begin.x - end.x,
            begin.y - end.y
        )
    }

    /**
     * d and c have opposite signs, so slope works out to -1. When begin equals end, this throws on
     * the first in-between call.
     */
    private val slope: Float by lazy {
        val d = when {
            vector.x != 0f -> end.x - begin.x
            vector.y != 0f -> end.y - begin.y
            else -> throw ArithmeticException("Zero gradient")
        }
        val c = when {
            vector.x != 0f -> vector.x
            else -> vector.y
        }

        d / c
    }

    private fun computeProgress(time: Long) = startTime?.let { (time - it) * 1f / duration * slope }
        ?: lastValue

    override fun pointAt(time: Long): PointF {
        if (startTime == null) {
            startTime = time
            return begin
        }

        startTime?.let {
            if (time - it > duration) {
                return end
            }
        }
        // For example, with begin (0,0), end (10,0) and duration 100, at 50 ms in the vector is
        // (-10,0), the progress is -0.5 and x = 5.
        return PointF(
            vector.x * computeProgress(time) + begin.x,
            vector.y * computeProgress(time) + begin.y
        )
    }

    override fun isPlaying(): Boolean = startTime != null

    override fun isFinished(): Boolean = startTime?.let {
        now() - it > duration
    } == true

    override fun reset() {
        startTime = null
    }
}
