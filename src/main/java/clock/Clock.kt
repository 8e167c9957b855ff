package clock

import app.util.TimeUtils

/** The app's clock for timestamps on events: the same current time as TimeUtils.now(). */
object Clock {
    fun currentTimeMillis(): Long = TimeUtils.now()
}
