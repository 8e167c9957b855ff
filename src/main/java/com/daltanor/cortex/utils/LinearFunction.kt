package com.daltanor.cortex.utils

import android.graphics.PointF
import android.view.animation.AnimationUtils

/**
 * Moves a point in a straight line from begin to end at constant speed over timeInMillis. The
 * clock starts with the first point asked for; after the time is up the point stays at end.
 */
class LinearFunction(
    val begin: PointF,
    val end: PointF,
    val timeInMillis: Long
) : TimeFunction {

    /** Animation clock reading of the first getPoint call, or null before it. */
    private var startTime: Long? = null

    override fun getHasBegan(): Boolean = startTime != null

    override fun isEnded(): Boolean {
        val start = startTime ?: return false
        return AnimationUtils.currentAnimationTimeMillis() - start >= timeInMillis
    }

    override fun getPoint(): PointF {
        val now = AnimationUtils.currentAnimationTimeMillis()
        val start = startTime ?: now.also { startTime = it }
        val fraction = if (timeInMillis <= 0L) 1f else ((now - start).toFloat() / timeInMillis).coerceIn(0f, 1f)
        return PointF(
            begin.x + (end.x - begin.x) * fraction,
            begin.y + (end.y - begin.y) * fraction
        )
    }

    override fun reset() {
        startTime = null
    }
}
