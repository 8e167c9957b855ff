/*
 * Plays several PathAnimator instances one after another as a single PathAnimator. pointAt
 * delegates to the current function and moves to the next one once the current reports finished.
 * currentIndex is the only state, and reset rewinds every function and the index.
 */
package app.util

import android.graphics.PointF
import kotlin.math.min

open class ChainedTimeFunction(vararg timeFunctions: PathAnimator): PathAnimator {
    private val functions: List<PathAnimator> = timeFunctions.toList()

    /**
     * min clamps the index, so calls past the end keep querying the last function.
     */
    private fun currentFunction() = functions[min(functions.size-1, currentIndex)]
    private fun firstFunction() = functions[0]
    private fun lastFunction() = functions.last()

    private var currentIndex: Int = 0

    init {
        if (functions.isEmpty()) throw IllegalArgumentException("Must contains at least one function")
    }

    override fun pointAt(time: Long): PointF {
        // Advances at most one step per call; the next function is queried in the same call.
        if (currentFunction().isFinished()) currentIndex++
        return currentFunction().pointAt(time)
    }

    override fun isPlaying() = firstFunction().isPlaying()
    override fun isFinished() = lastFunction().isFinished()
    override fun reset() {
        functions.forEach { it.reset() }
        currentIndex = 0
    }
}
