/*
 * Passes logs at or above the threshold level, ignoring the throwable.
 */
package app.logging

import t1.LogLevels

internal object ThrowableLogFilter : (Int, Throwable?) -> Boolean {
    override fun invoke(level: Int, throwable: Throwable?): Boolean {
        return level >= LogLevels.threshold.level()
    }
}
