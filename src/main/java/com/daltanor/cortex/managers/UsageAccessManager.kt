/*
 * Tracks whether the app holds usage-stats access and exposes the result as a BehaviorSubject,
 * seeded at construction and rechecked each time any activity resumes. A recheck emits only when
 * the result differs from the last value, so subscribers see changes rather than every resume.
 * requestUsageAccessPermission opens the system usage access settings screen, and the user's
 * choice is picked up by the resume check once an activity resumes again.
 */
package com.daltanor.cortex.managers

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks
import io.reactivex.subjects.BehaviorSubject

/**
 * Responsible for determine the app permission that the user granted
 */
class UsageAccessManager(val app: CortexApplication) {

    /**
     * Declared before the init block, so it already holds a value when the lifecycle callback is
     * registered.
     */
    val permission: BehaviorSubject<Permission> = BehaviorSubject.create<Permission>().apply {
        onNext(getCurrentPermission())
    }


    init {
        app.registerActivityLifecycleCallbacks(object : BaseActivityLifeCycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                getCurrentPermission().let {
                    // Comparing against the current value suppresses repeated emissions, e.g.
                    // resuming twice while GRANTED emits nothing.
                    if (it != permission.getValue()) {
                        permission.onNext(it)
                    }
                }
            }
        })
    }

    private val appCtx: Context
        get() = app.applicationContext

    /**
     * Determine if the app has permission to access usage data
     */
    fun getCurrentPermission(): Permission {
        val AOPS: AppOpsManager = appCtx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode: Int = AOPS.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(),
                appCtx.packageName)
        // MODE_DEFAULT means the op has no explicit setting, so the PACKAGE_USAGE_STATS permission
        // check decides. Any other mode counts as granted only when it is MODE_ALLOWED, so
        // MODE_IGNORED, for example, gives DENIED.
        val isAllow = if (mode == AppOpsManager.MODE_DEFAULT) {
            appCtx.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                    PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }

        return if (isAllow) Permission.GRANTED else Permission.DENIED
    }

    /**
     * Request for the system to open up the usage access window.
     */
    fun requestUsageAccessPermission() {
        Intent(ACTION_USAGE_ACCESS_SETTINGS)
                .apply {
                    // Needed because the activity is started from the application, not from an
                    // Activity.
                    addFlags(FLAG_ACTIVITY_NEW_TASK)
                }
                .let {
                    app.startActivity(it)
                }
    }
}
