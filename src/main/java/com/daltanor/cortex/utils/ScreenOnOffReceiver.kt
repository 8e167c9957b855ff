package com.daltanor.cortex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock

/**
 * Follows the screen turning on and off. Register it with intentFilter; subclasses override
 * onScreenChange and call super first so screenOffDurationMs is current.
 */
open class ScreenOnOffReceiver : BroadcastReceiver() {

    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_SCREEN_ON)
        addAction(Intent.ACTION_SCREEN_OFF)
    }

    /** Uptime clock reading when the screen last went off; null while it is on. */
    private var screenOffAt: Long? = null

    /**
     * How long the screen has been off so far, or null while it is on.
     */
    val screenOffDurationMs: Long?
        get() = screenOffAt?.let { SystemClock.elapsedRealtime() - it }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> onScreenChange(true)
            Intent.ACTION_SCREEN_OFF -> onScreenChange(false)
        }
    }

    open fun onScreenChange(screenOn: Boolean) {
        screenOffAt = if (screenOn) null else SystemClock.elapsedRealtime()
    }
}
