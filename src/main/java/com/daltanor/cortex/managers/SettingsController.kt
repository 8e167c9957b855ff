/*
 * Reads and writes the system screen brightness, brightness mode and haptic feedback settings, and
 * keeps app preferences for whether brightness and vibrate-on-touch are applied. Every system read
 * or write first passes checkPermission, which throws unless the app may write system settings.
 * requestSettingsPermission records which feature asked and opens the system screen. When any
 * activity resumes, the callback registered in init re-checks access, publishes changes on the
 * permission subject and, on a grant, turns on the recorded feature. Brightness is exposed as a
 * 0..1 fraction mapped onto SCREEN_BRIGHTNESS_MIN..SCREEN_BRIGHTNESS_MAX.
 */
package com.daltanor.cortex.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.analytics.AnalyticsManager
import com.daltanor.cortex.data.CortexPreferences
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import com.daltanor.cortex.models.Permission
import com.daltanor.cortex.models.PermissionType
import com.daltanor.cortex.models.SettingControl
import com.daltanor.cortex.ui.base.BaseActivityLifeCycleCallbacks
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

class SettingsController(
    val app: CortexApplication,
    val cortexPref: CortexPreferences,
    val analyticsManager: AnalyticsManager
) {

    private val contentResolver get() = app.contentResolver

    /**
     * Computed on first use from the platform's hidden maximum, or 255 if that cannot be read; it
     * is the upper bound for both the clamp and the percentage math.
     */
    val SCREEN_BRIGHTNESS_MAX by lazy { app.getScreenBrightnessMax() }
    var SCREEN_BRIGHTNESS_MIN = 0
        private set
    /**
     * Within this class only the resume callback in init emits to it after seeding, and only when
     * the value has changed.
     */
    val permission: BehaviorSubject<Permission> = BehaviorSubject.create<Permission>().apply {
        // Must always have a default value
        onNext(currentPermission)
    }
    /**
     * Seeded only when access is granted, because isApplyVibrateOnTouch() throws otherwise. Until then,
     * new subscribers receive nothing.
     */
    val applyVibrateOnTouch: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().apply {
        if (currentPermission == Permission.GRANTED) {
            onNext(isApplyVibrateOnTouch())
        }
    }
    val applyBrightness: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().apply {
        if (currentPermission == Permission.GRANTED) {
            onNext(isApplyBrightness())
        }
    }
    /**
     * Feature that triggered the pending permission request; set by requestSettingsPermission,
     * consumed by applyPermissionRequestGranted.
     */
    private var currentPermissionTypeRequested: PermissionType? = null

    val SCREEN_BRIGHTNESS_MODE_DEFAULT = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC

    /**
     * Enables the feature that asked for access and logs its analytics toggle; other permission
     * types and a missing request are only logged.
     */
    private fun applyPermissionRequestGranted() {
        currentPermissionTypeRequested?.let { permission ->
            when (permission) {
                PermissionType.BRIGHTNESS -> {
                    setApplyBrightness(true)
                    analyticsManager.eventActionBrightnessToggle(true)
                }
                PermissionType.VIBRATE_ON_TOUCH -> {
                    setApplyVibrateOnTouch(true)
                    analyticsManager.eventActionSeldaRelVibrateOnTapToggle(true)
                }
                else -> Timber.d("Permission type is null or needs to be handled in different controller")
            }
        } ?: Timber.d("Permission type is null or needs to be handled in different controller")

        // Cleared so a later grant with no new request does not enable the feature again.
        currentPermissionTypeRequested = null
    }

    @Throws(PermissionNotGrantedException::class)
    private fun getBrightnessLevel(): Int {
        checkPermission()
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)
    }

    @Throws(PermissionNotGrantedException::class)
    private fun getBrightnessMode(): Int {
        checkPermission()
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1)
    }

    /**
     * Clamps a raw level into MIN..MAX: with MIN 0 and MAX 255, 300 becomes 255 and -5 becomes 0.
     * The Float overload below is picked by argument type.
     */
    private fun limitBrightnessLevel(brightness: Int) =
        max(SCREEN_BRIGHTNESS_MIN, min(SCREEN_BRIGHTNESS_MAX, brightness))


    @Throws(PermissionNotGrantedException::class)
    private fun setBrightnessLevel(value: Int) {
        checkPermission()
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, limitBrightnessLevel(value))
    }

    @Throws(PermissionNotGrantedException::class)
    private fun setBrightnessMode(value: Int) {
        checkPermission()
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, value)
    }

    @Throws(PermissionNotGrantedException::class)
    fun checkPermission() {
        if (currentPermission != Permission.GRANTED) {
            throw PermissionNotGrantedException("System setting access permission not granted")
        }
    }

    /**
     * Any stored mode other than the two known ones, including -1 when the setting is absent,
     * reads as AUTOMATIC; both directions throw without write access.
     */
    @get:Throws(PermissionNotGrantedException::class)
    @set:Throws(PermissionNotGrantedException::class)
    var brightnessControl: SettingControl
        get() = when (getBrightnessMode()) {
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC -> SettingControl.AUTOMATIC
            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL -> SettingControl.MANUAL
            else -> SettingControl.AUTOMATIC
        }
        set(value) {
            val newSettingMode = when (value) {
                SettingControl.AUTOMATIC -> Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                SettingControl.MANUAL -> Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
            }
            setBrightnessMode(newSettingMode)
        }

    /**
     * Fraction of the way from MIN to MAX: with MIN 0, MAX 255 and a stored level of 127, (127 -
     * 0) / 255 ≈ 0.498. An absent setting reads as -1 and gives a negative value.
     */
    val brightnessPercentage: Float
        get() {
            val progress = getBrightnessLevel()
            return (progress - SCREEN_BRIGHTNESS_MIN).toFloat() /
                    (SCREEN_BRIGHTNESS_MAX - SCREEN_BRIGHTNESS_MIN)
        }

    val currentPermission: Permission
        get() = if (Settings.System.canWrite(app)) Permission.GRANTED else Permission.DENIED

    fun isApplyBrightness(): Boolean {
        checkPermission()
        return cortexPref.seldaRelSettings.brightness
    }


    fun isApplyVibrateOnTouch(): Boolean {
        checkPermission()
        return cortexPref.seldaRelSettings.vibrateOnTouch
    }

    @Throws(PermissionNotGrantedException::class)
    fun isVibrateOnTouch(): Boolean {
        checkPermission()
        // A missing haptic setting defaults to 1, so it reads as enabled.
        return Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0
    }

    fun requestSettingsPermission(permissionType: PermissionType) {
        currentPermissionTypeRequested = permissionType
        // NEW_TASK is needed because the intent starts from the application context, not an
        // activity; the package URI opens this app's page.
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.Builder().scheme("package").opaquePart(app.packageName).build()
            app.startActivity(this)
        }
    }

    @Throws(PermissionNotGrantedException::class)
    fun setApplyBrightness(value: Boolean) {
        checkPermission()

        // The settings object is changed in place and then assigned back through the setter before
        // subscribers are notified.
        cortexPref.seldaRelSettings.apply {
            brightness = value
            cortexPref.seldaRelSettings = this
        }

        applyBrightness.onNext(value)
    }

    @Throws(PermissionNotGrantedException::class)
    fun setApplyVibrateOnTouch(value: Boolean) {
        checkPermission()

        cortexPref.seldaRelSettings.apply {
            vibrateOnTouch = value
            cortexPref.seldaRelSettings = this
        }

        applyVibrateOnTouch.onNext(value)
    }

    /**
     * Clamps the fraction to 0..1, scales it over the span and truncates: 0.5 with MIN 0 and MAX
     * 255 gives 127, which setBrightnessLevel clamps again and writes. Throws through
     * setBrightnessLevel without access.
     */
    fun setBrightnessPercentage(percentage: Float) {
        setBrightnessLevel(SCREEN_BRIGHTNESS_MIN + (limitBrightnessLevel(percentage) * (SCREEN_BRIGHTNESS_MAX - SCREEN_BRIGHTNESS_MIN)).toInt())
    }

    @Throws(PermissionNotGrantedException::class)
    fun setVibrateOnTouch(value: Boolean) {
        checkPermission()
        // Writes 1 or 0, then emits the same value on applyVibrateOnTouch.
        Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, if (value) 1 else 0)
        applyVibrateOnTouch.onNext(value)
    }

    private fun limitBrightnessLevel(progress: Float): Float {
        return max(0f, min(1f, progress))
    }

    init {
        // Resuming an activity is how a return from the system settings screen is noticed.
        app.registerActivityLifecycleCallbacks(object : BaseActivityLifeCycleCallbacks() {
            override fun onActivityResumed(activity: Activity) {
                val currentPermission = currentPermission
                // Comparing with the last emitted value means repeated resumes without a change
                // emit nothing and do not re-apply the request.
                if (currentPermission != permission.value) {
                    permission.onNext(currentPermission)

                    if (currentPermission == Permission.GRANTED) {
                        applyPermissionRequestGranted()
                    }
                }
            }
        })
    }
}

// Reads the hidden PowerManager.BRIGHTNESS_ON value, falling back to the given default
private fun Context.getScreenBrightnessMax(default: Int = 255): Int {
    var result = default
    try {
        val manager = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return result
        // Scans the runtime PowerManager class's declared fields by name; the first match ends the
        // search, returning its value or the default if reading it fails.
        val fs = manager.javaClass.declaredFields
        for (f in fs) {
            if (f.name == "BRIGHTNESS_ON") {
                f.isAccessible = true
                try {
                    val max = f.get(manager) as Int
                    Timber.w("getScreenBrightnessMax: $max (Field found)")
                    result = max
                } catch (e: Throwable) {
                    Timber.w("getScreenBrightnessMax: " + e.message + " (Field error)")
                }
                return result
            }
        }
    } catch (e: Throwable) {
        // Any other thrown failure, such as reflection being refused, also yields the default.
        Timber.w("getScreenBrightnessMax: " + e.message + " (General error)")
    }
    return result
}
