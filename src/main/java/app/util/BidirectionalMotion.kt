/*
 * Chains a begin-to-end motion with its return, each taking half the duration.
 */
package app.util

import android.graphics.PointF

class BidirectionalMotion(
    private val begin: PointF,
    private val end: PointF,
    private val duration: Long,
) : ChainedTimeFunction(
    MotionInterpolator(begin, end, duration / 2),
    MotionInterpolator(end, begin, duration / 2)
)
