package com.daltanor.cortex.managers

import android.app.usage.UsageStats
import com.daltanor.cortex.utils.toDebugDurationString
import com.daltanor.cortex.utils.toDebugTimeString
import java.util.Calendar

/**
 * Midnight of the given day in the default time zone. The hour is set to 0 and minutes, seconds
 * and milliseconds are cleared.
 */
internal fun getStartOfDay(timeMs: Long): Long {
  val calendar = Calendar.getInstance()
  calendar.timeInMillis = timeMs
  calendar.set(Calendar.HOUR_OF_DAY, 0)
  calendar.clear(Calendar.MINUTE)
  calendar.clear(Calendar.SECOND)
  calendar.clear(Calendar.MILLISECOND)
  return calendar.timeInMillis
}

fun UsageStats.toDescriptionString(): String {
  return "" +
    "package=$packageName" +
    ", lastTimeUsed=${lastTimeUsed.toDebugTimeString()}" +
    ", totalTimeInForeground=${totalTimeInForeground.toDebugDurationString()}" +
    ", firstTimeStamp=${firstTimeStamp.toDebugTimeString()}" +
    ", lastTimeStamp=${lastTimeStamp.toDebugTimeString()}"
}
