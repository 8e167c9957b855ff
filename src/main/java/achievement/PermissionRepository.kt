/*
 * Tracks five special Android permission states as BehaviorSubjects, each seeded with a fresh
 * check at construction so a subscriber always gets a current value. Four of them are refreshed
 * when the system reports an app-op change. The init block registers watchers that, after a delay,
 * recheck the state and emit only if it differs from the cached value. Notification policy access
 * and the notifications-enabled flag are also rechecked on every activity resume. Callers pick a
 * subject by AndroidPermission or PermissionType. The subjects are public, so any holder can also
 * push values into them.
 */
package achievement

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import com.daltanor.cortex.analytics.AnalyticsManager
import app.dialog2.ActivityLifecycleAdapter
import app.util.isNotificationEnabled as areNotificationsEnabled
import app.util.hasOverlayPermission as hasManageOverlayPermission
import app.util.hasNotificationPolicyAccess
import app.util.hasUsageStatsPermission as hasUsageAccessPermission
import app.util.canWriteSettings as hasWriteSettingsPermission
import app.util.runOnMainThreadDelayed as runDelayed
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.AndroidPermission
import com.daltanor.cortex.models.PermissionType
import io.reactivex.subjects.BehaviorSubject
import logging.Logger2 as Logger

class PermissionRepository(
    val app: CortexApplication,
    private val analyticsManager: AnalyticsManager
) {
    /**
     * Properties and init blocks run in declaration order, so each subject is seeded here before
     * the init block's watchers and resume callback compare against it. Its value is therefore
     * never null once construction finishes.
     */
    val writeSettingsSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also {
        it.onNext(app.hasWriteSettingsPermission)
    }

    val notificationPolicySubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also {
        it.onNext(app.hasNotificationPolicyAccess)
    }

    val manageOverlaySubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also {
        it.onNext(app.hasManageOverlayPermission)
    }

    val usageAccessSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also {
        it.onNext(app.hasUsageAccessPermission)
    }

    val notificationEnabledSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().also {
        it.onNext(app.areNotificationsEnabled())
    }

    /**
     * Resolved once on first use, which happens during the first watchAppOp call in init.
     */
    private val appOpsManagerLazy = lazy {
        app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }

    private val appOpsManager: AppOpsManager
        get() = appOpsManagerLazy.value


    init {
        // The notification op is named by a raw string rather than an AppOpsManager constant. If
        // registering it throws, the error is logged and the remaining watchers below are still
        // registered.
        try {
            watchAppOp("android:post_notification") {
                refreshNotificationsEnabled()
            }
        } catch (t: Throwable) {
            Logger.logThrowable(t)
        }

        watchAppOp(AppOpsManager.OPSTR_WRITE_SETTINGS) {
            refreshWriteSettings()
        }

        watchAppOp(AppOpsManager.OPSTR_GET_USAGE_STATS) {
            refreshUsageAccess()
        }

        watchAppOp(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW) {
            refreshManageOverlay()
        }

        // re-check notification state whenever an activity resumes
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            // Notification policy access has no app-op watcher here, so this resume check is its
            // only refresh after construction. Each value is emitted only when it differs from the
            // subject's current one.
            override fun onActivityResumed(activity: Activity) {
                val hasAccess = app.hasNotificationPolicyAccess
                Logger.info("registerActivityLifecycleCallbacks: hasNotificationPolicyAccess=$hasAccess")
                if (hasAccess != notificationPolicySubject.value) {
                    notificationPolicySubject.onNext(hasAccess)
                }

                val areNotificationsEnabled = app.areNotificationsEnabled()
                Logger.info("registerActivityLifecycleCallbacks: areNotificationsEnabled=$areNotificationsEnabled")
                if (areNotificationsEnabled != notificationEnabledSubject.value) {
                    notificationEnabledSubject.onNext(areNotificationsEnabled)
                }
            }
        })
    }

    /**
     * Same compare-then-emit pattern as the other refresh methods. Subscribers see a new value
     * only on an actual change, so repeated op callbacks with an unchanged state produce no
     * emissions.
     */
    private fun refreshNotificationsEnabled() {
        val areNotificationsEnabled = app.areNotificationsEnabled()
        Logger.info("startWatchingMode: areNotificationsEnabled=$areNotificationsEnabled")
        if (areNotificationsEnabled != notificationEnabledSubject.value) {
            notificationEnabledSubject.onNext(areNotificationsEnabled)
        }
    }

    private fun refreshWriteSettings() {
        val hasWriteSettingsPermission = app.hasWriteSettingsPermission
        Logger.info("startWatchingMode: hasWriteSettingsPermission=$hasWriteSettingsPermission")
        if (hasWriteSettingsPermission != writeSettingsSubject.value) {
            writeSettingsSubject.onNext(hasWriteSettingsPermission)
        }
    }

    private fun refreshUsageAccess() {
        val hasUsageAccessPermission = app.hasUsageAccessPermission
        Logger.info("startWatchingMode: hasUsageAccessPermission=$hasUsageAccessPermission")
        if (hasUsageAccessPermission != usageAccessSubject.value) {
            usageAccessSubject.onNext(hasUsageAccessPermission)
        }
    }

    private fun refreshManageOverlay() {
        val hasManageOverlayPermission = app.hasManageOverlayPermission
        Logger.info("startWatchingMode: hasManageOverlayPermission=$hasManageOverlayPermission")
        if (hasManageOverlayPermission != manageOverlaySubject.value) {
            manageOverlaySubject.onNext(hasManageOverlayPermission)
        }
    }

    /**
     * Registers a mode listener for one op, scoped to this app's package. The callback filters
     * again on the op name and on a fixed package string. It then schedules the refresh 500 ms
     * later instead of running it inside the callback.
     */
    private fun watchAppOp(op: String, runnable: Runnable) {
        appOpsManager.startWatchingMode(
            op,
            app.packageName
        ) { changedOp, changedPackage ->
            if (op == changedOp && changedPackage == "com.daltanor.cortex") {
                // handle the change after a short delay
                runDelayed(runnable, 500L)
            }
        }
    }

    /**
     * The when has no else branch, so it compiles only while it covers every AndroidPermission
     * value; a new permission needs its own subject and branch here.
     */
    fun getStatusSubject(permission: AndroidPermission): BehaviorSubject<Boolean> {
        return when (permission) {
            AndroidPermission.WRITE_SETTINGS -> writeSettingsSubject
            AndroidPermission.NOTIFICATION_POLICY -> notificationPolicySubject
            AndroidPermission.USAGE_ACCESS -> usageAccessSubject
            AndroidPermission.MANAGE_OVERLAY -> manageOverlaySubject
            AndroidPermission.NOTIFICATION_ENABLE -> notificationEnabledSubject
        }
    }

    /**
     * Delegates through the type's androidPermission, so types that map to the same permission
     * receive the same subject instance.
     */
    fun getStatusSubjectFor(permissionType: PermissionType) =
        getStatusSubject(permissionType.androidPermission)
}
