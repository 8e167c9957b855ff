/*
 * Wraps the listener in one ScreenStateReceiver and registers it both for activity lifecycle
 * callbacks and for screen-on and screen-off broadcasts.
 */
package app.util

import android.app.Application
import android.content.Intent
import android.content.IntentFilter

fun Application.registerScreenListener(listener: BooleanCallback) {
    val screenStateReceiver = ScreenStateReceiver(listener)
    registerActivityLifecycleCallbacks(screenStateReceiver)

    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_SCREEN_ON)
        addAction(Intent.ACTION_SCREEN_OFF)
    }
    registerReceiver(screenStateReceiver, intentFilter)
}
