/*
 * Starts a service with startForegroundService on API 26 and later, and with startService below
 * that; any exception is logged and swallowed, never thrown.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.os.Build
import logging.Logger2

fun Context.startForegroundCompat(intent: Intent) {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(intent)
        } else {
            startForegroundService(intent)
        }
    } catch (t: Throwable) {
        Logger2.logException(t)
    }
}
