/*
 * Tracks whether the app holds Android's notification-policy access and keeps a stored "apply DND"
 * preference in sync with an observable stream. The permission subject is seeded at construction
 * and refreshed from an activity-resume callback, so a change made in the system settings screen
 * opened by requestDndPermission is picked up on the next resume. If a request was pending and
 * access has now been granted, the preference is switched on and an analytics event is logged. The
 * readers and writers of ringer mode, interruption filter and the preference call checkPermission
 * first and throw PermissionNotGrantedException without access.
 */
package com.daltanor.cortex.managers

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks
import io.reactivex.subjects.BehaviorSubject

class DoNotDisturbController(
    val app: CortexApplication,
    val cortexPref: CortexPreferences,
    val analyticsManager: AnalyticsManager,
) {
    /**
     * BehaviorSubject keeps the latest Permission, so the resume callback can compare against
     * permission.value and new subscribers get the current state at once.
     */
    val permission = BehaviorSubject.create<Permission>()
    /**
     * Seeded only when access is granted, because isApplyDnd throws otherwise; without access,
     * subscribers see no value until setApplyDnd runs.
     */
    val applyDnd = BehaviorSubject.create<Boolean>()
    /**
     * Set by requestDndPermission and cleared once a grant is acted on, so a grant made without a
     * request here does not switch DND on.
     */
    private var isDndPermissionRequested = false

    init {
        permission.onNext(currentPermission)
        if (currentPermission == Permission.GRANTED) {
            applyDnd.onNext(isApplyDnd)
        }
        app.registerActivityLifecycleCallbacks(object : BaseActivityLifeCycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                val existingPermission = currentPermission
                // Emits only on change: for example, DENIED before leaving for settings and
                // GRANTED on return emits GRANTED and may enable DND.
                if (existingPermission != permission.value) {
                    permission.onNext(existingPermission)
                    if (existingPermission == Permission.GRANTED) {
                        applyPermissionRequestGranted()
                    }
                }
            }
        })
    }

    private fun applyPermissionRequestGranted() {
        if (isDndPermissionRequested) {
            setApplyDnd(true)
            analyticsManager.eventActionDndToggle(true)
            isDndPermissionRequested = false
        }
    }

    /**
     * These getters look the context and system services up again on every access rather than
     * caching them.
     */
    private val appCtx: Context get() = app.applicationContext

    private val audioManager: AudioManager
        get() = appCtx.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val notificationManager: NotificationManager
        get() = appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Throws(PermissionNotGrantedException::class)
    fun checkPermission() {
        if (currentPermission != Permission.GRANTED) {
            throw PermissionNotGrantedException("Notification policy (ringer) access not granted")
        }
    }

    val currentPermission: Permission
        get() {
            // Notification policy access only exists from API 23 (M), so older devices report
            // CANNOT_BE_GRANTED.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return Permission.CANNOT_BE_GRANTED
            return if (notificationManager.isNotificationPolicyAccessGranted) Permission.GRANTED else Permission.DENIED
        }

    @get:Throws(PermissionNotGrantedException::class)
    val interruptionFilter: Int
        get() {
            checkPermission()
            return notificationManager.currentInterruptionFilter
        }

    @get:Throws(PermissionNotGrantedException::class)
    val ringerMode: Int
        get() {
            checkPermission()
            return audioManager.ringerMode
        }

    /**
     * Throws without access; init reads it only after confirming GRANTED.
     */
    val isApplyDnd: Boolean
        get() {
            checkPermission()
            return cortexPref.seldaRelSettings.dnd
        }

    fun requestDndPermission(): Permission {
        val existingPermission = currentPermission
        // The flag is set even when access is already granted or cannot be granted; the resume
        // callback only acts on it when the permission changes to GRANTED.
        isDndPermissionRequested = true
        if (existingPermission == Permission.DENIED) {
            val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            app.startActivity(intent)
        }
        return existingPermission
    }

    @Throws(PermissionNotGrantedException::class)
    fun setApplyDnd(dnd: Boolean) {
        checkPermission()
        // Read-modify-write: the settings object is fetched, its dnd changed, then assigned back
        // so the preference is stored before subscribers are told.
        val seldaRelSettings = cortexPref.seldaRelSettings
        seldaRelSettings.dnd = dnd
        cortexPref.seldaRelSettings = seldaRelSettings
        applyDnd.onNext(dnd)
    }

    @Throws(PermissionNotGrantedException::class)
    fun setInterruptionFilter(interruptionFilter: Int) {
        checkPermission()
        notificationManager.setInterruptionFilter(interruptionFilter)
    }

    @Throws(PermissionNotGrantedException::class)
    fun setRingerMode(ringerMode: Int) {
        checkPermission()
        audioManager.ringerMode = ringerMode
    }
}
