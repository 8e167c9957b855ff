/*
 * Wraps a throwable with a time and unit, keeping it as the cause, and compares instances by all
 * three values.
 */
package app.util

import java.util.concurrent.TimeUnit

class TimedThrowable(val value: Throwable, val time: Long, val unit: TimeUnit) : Throwable(value) {

    /**
     * ObjectHelper.equals also treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is TimedThrowable
            && io.reactivex.internal.functions.ObjectHelper.equals(value, other.value)
            && time == other.time
            && io.reactivex.internal.functions.ObjectHelper.equals(unit, other.unit)

    override fun hashCode(): Int {
        var result = value.hashCode()
        // Folds the Long time into an Int by xor with a right-shifted copy before toInt.
        result = 31 * result + (time xor (time ushr 31)).toInt()
        result = 31 * result + unit.hashCode()
        return result
    }

    override fun toString(): String = "Timed[time=$time, unit=$unit, value=$value]"
}
