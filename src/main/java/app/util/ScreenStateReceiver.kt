/*
 * Tells the listener whether the app is visible on a screen that is on. It counts started
 * activities to track foreground state, records screen-off broadcasts, and calls back only when
 * the combined value changes. It needs registering both as lifecycle callbacks and as a broadcast
 * receiver.
 */
package app.util

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

class ScreenStateReceiver(private val listener: BooleanCallback) : BroadcastReceiver(),
    Application.ActivityLifecycleCallbacks {

    private var startedCount = 0
    private var inForeground = false
    private var lastReported = false
    /**
     * Assumed on until a broadcast arrives.
     */
    private var screenOn = true

    private fun updateState() {
        // lastReported starts false, so the first true value fires the listener, and repeated
        // equal values do not.
        val currentlyDisplaying= screenOn && inForeground
        if (currentlyDisplaying != lastReported) {
            lastReported = currentlyDisplaying
            listener.onResult(currentlyDisplaying)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        val count = ++startedCount
        if (!inForeground && count == 1) {
            inForeground = true
            updateState()
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) {
            --startedCount
        }
        // Skipped during configuration changes such as rotation, where the activity stops and
        // restarts, so no brief false is reported.
        if (inForeground && startedCount == 0 && !activity.isChangingConfigurations) {
            inForeground = false
            updateState()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onReceive(context: Context, intent: Intent) {
        // Any action other than ACTION_SCREEN_OFF counts as screen on.
        screenOn = intent.action != Intent.ACTION_SCREEN_OFF
        updateState()
    }
}
