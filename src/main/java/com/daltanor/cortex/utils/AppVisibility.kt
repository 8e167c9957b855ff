@file:JvmName("AppVisibilityKt")

package com.daltanor.cortex.utils

import android.app.Activity
import android.app.Application
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks

/**
 * Tells the listener when the app comes to the foreground (its first activity starts) and when it
 * goes to the background (its last started activity stops). An activity restarted for a
 * configuration change, such as a rotation, does not count as leaving.
 */
fun registerVisibilityListener(app: Application, listener: AppVisibilityListener) {
    app.registerActivityLifecycleCallbacks(object : BaseActivityLifeCycleCallbacks() {
        private var startedActivities = 0
        private var isChangingConfigurations = false

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            startedActivities++
            if (startedActivities == 1 && !isChangingConfigurations) {
                listener.onAppVisibilityChanged(true)
            }
            isChangingConfigurations = false
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            startedActivities--
            isChangingConfigurations = activity.isChangingConfigurations
            if (startedActivities == 0 && !isChangingConfigurations) {
                listener.onAppVisibilityChanged(false)
            }
        }
    })
}

@JvmName("registerVisibilityListenerOn")
fun Application.registerVisibilityListener(listener: AppVisibilityListener) =
    registerVisibilityListener(this, listener)
