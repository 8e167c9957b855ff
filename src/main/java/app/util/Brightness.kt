/*
 * Reads and writes the system screen brightness, brightness mode and haptic feedback settings.
 * Each read and write is guarded by a write-settings permission check that throws
 * PermissionNotGrantedException when the permission is missing. The brightness range runs from
 * getMinBrightness (0) to a maximum read by reflection from PowerManager and cached in a
 * file-level variable. The fraction helpers map between raw values and 0..1 through that range,
 * and writes are clamped into it before being stored.
 */
package app.util

import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import logging.Logger2
import com.daltanor.cortex.exceptions.PermissionNotGrantedException
import kotlin.math.max
import kotlin.math.min

/**
 * Null until getCachedMaxBrightness first runs; after that it holds that result for the life of
 * the process.
 */
private var cachedMaxBrightness: Int? = null

fun getMaxBrightness(context: Context, defaultValue: Int = 255): Int {
    try {
        val powerManager = (context.getSystemService(
            Context.POWER_SERVICE
        ) as? PowerManager) ?: return defaultValue
        // Scans the PowerManager's own declared fields for one named BRIGHTNESS_ON. The first
        // match ends the search whether or not its value can be read, and any failure falls back
        // to defaultValue.
        for (field in powerManager.javaClass.declaredFields) {
            if (field.name == "BRIGHTNESS_ON") {
                field.isAccessible = true
                try {
                    val value = field[powerManager] as Int
                    Logger2.log("getScreenBrightnessMax: $value (Field found)")
                    return value
                } catch (t: Throwable) {
                    Logger2.log("getScreenBrightnessMax: ${t.message} (Field error)")
                }
                return defaultValue
            }
        }
    } catch (t: Throwable) {
        Logger2.log("getScreenBrightnessMax: ${t.message} (General error)")
    }
    return defaultValue
}

fun Context.getCachedMaxBrightness(): Int {
    // Stores whatever getMaxBrightness returns, including defaultValue after a failure, so later
    // calls skip the reflection lookup.
    return cachedMaxBrightness ?: getMaxBrightness(this).also {
        cachedMaxBrightness = it
    }
}

@Throws(PermissionNotGrantedException::class)
fun Context.getBrightness(): Int {
    if (PermissionUtils.canWriteSettings(this)) {
        // Returns -1 when the brightness setting is absent.
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1)
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}

@Throws(PermissionNotGrantedException::class)
fun Context.getBrightnessMode(): Int {
    if (PermissionUtils.canWriteSettings(this)) {
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1)
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}

fun getMinBrightness(): Int {
    return 0
}

@Throws(PermissionNotGrantedException::class)
fun Context.getBrightnessFraction(): Float {
    // Example with a maximum of 255: a stored brightness of 102 gives (102 - 0) / (255 - 0) = 0.4.
    return (getBrightness().toFloat() - getMinBrightness()) / (getCachedMaxBrightness() - getMinBrightness())
}

@Throws(PermissionNotGrantedException::class)
fun Context.isHapticFeedbackEnabled(): Boolean {
    if (PermissionUtils.canWriteSettings(this)) {
        return Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}

private fun clampFraction(fraction: Float): Float {
    return max(0f, min(1f, fraction))
}

private fun clampBrightness(context: Context, value: Int): Int {
    return max(getMinBrightness(), min(context.getCachedMaxBrightness(), value))
}

@Throws(PermissionNotGrantedException::class)
fun Context.setBrightness(value: Int) {
    if (PermissionUtils.canWriteSettings(this)) {
        // Out-of-range values are clamped first, so 300 is stored as the cached maximum and -5 is
        // stored as 0.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, clampBrightness(this, value))
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}

@Throws(PermissionNotGrantedException::class)
fun Context.setBrightnessMode(value: Int) {
    if (PermissionUtils.canWriteSettings(this)) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, value)
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}

@Throws(PermissionNotGrantedException::class)
fun Context.setBrightnessFraction(fraction: Float) {
    // Example with a maximum of 255: 0.5 gives 0 + 0.5 * 255 = 127.5, truncated to 127; 1.5 is
    // clamped to 1 and gives 255.
    setBrightness(
        (getMinBrightness() + clampFraction(fraction) * (getCachedMaxBrightness() - getMinBrightness())).toInt()
    )
}

@Throws(PermissionNotGrantedException::class)
fun Context.setHapticFeedbackEnabled(enabled: Boolean) {
    if (PermissionUtils.canWriteSettings(this)) {
        Settings.System.putInt(
            contentResolver,
            Settings.System.HAPTIC_FEEDBACK_ENABLED,
            if (enabled) 1 else 0
        )
    } else {
        throw PermissionNotGrantedException("System setting access permission not granted")
    }
}
