/*
 * Property shortcuts that hand the foreground and background checks on a usage event to
 * UsageEventUtils.
 */
package app.util

import android.app.usage.UsageEvents

val UsageEvents.Event.isForegroundEvent: Boolean
    get() = UsageEventUtils.isForegroundEvent(this)

val UsageEvents.Event.isBackgroundEvent: Boolean
    get() = UsageEventUtils.isBackgroundEvent(this)
