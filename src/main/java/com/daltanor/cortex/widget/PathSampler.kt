package com.daltanor.cortex.widget

import android.graphics.Path
import android.graphics.PathMeasure

/**
 * Subclasses must override toDistance. posTan is reused, so each sample overwrites the array
 * returned before.
 */
open class PathSampler(private val path: Path, val offset: Long) {
    private val pathMeasure = PathMeasure(path, false)
    private val posTan = floatArrayOf(0f, 0f)

    val length: Float
        get() {
            return pathMeasure.length
        }

    /** The sampler's whole run in ms (the [offset] it was made with). */
    val duration: Long
        get() = offset

    val totalMs: Long
        get() = offset

    /** Position (x, y) on the path [timeMs] into the run; shares the reused array. */
    fun positionAt(timeMs: Long): FloatArray = samplePosTan(timeMs)

    open fun samplePosTan(distance: Long): FloatArray {
        pathMeasure.getPosTan(toDistance(distance), posTan, null)
        return posTan
    }

    // This base implementation always throws.
    open fun toDistance(distance: Long): Float {
        throw NullPointerException()
    }
}
