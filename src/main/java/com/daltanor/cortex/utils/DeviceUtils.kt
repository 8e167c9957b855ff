/*
 * Reads static Android Build fields and a few app helpers to identify the current device. It
 * provides a lazily built map of build strings, a short logger name joining the model with the
 * tail of a device id, and boolean checks for brand, model, API level and forced remote logging.
 * Every property except deviceInfoMap is recomputed on each read, and nothing here holds mutable
 * state.
 */
package com.daltanor.cortex.utils

import android.content.Context
import android.os.Build
import com.daltanor.cortex.configuration.CortexConstants
import com.daltanor.cortex.managers.CortexUserManager
import java.util.Locale

object DeviceUtils {

    /**
     * Build.* fields keyed by their names.
     */
    val deviceInfoMap: Map<String, String> by lazy {
        // Built once, on first access. Each key is the literal Java field name, so a printed entry
        // reads like "Build.MODEL" paired with its value.
        mapOf(
            "Build.BOARD" to Build.BOARD,
            "Build.BOOTLOADER" to Build.BOOTLOADER,
            "Build.BRAND" to Build.BRAND,
            "Build.DEVICE" to Build.DEVICE,
            "Build.DISPLAY" to Build.DISPLAY,
            "Build.FINGERPRINT" to Build.FINGERPRINT,
            "Build.HARDWARE" to Build.HARDWARE,
            "Build.HOST" to Build.HOST,
            "Build.ID" to Build.ID,
            "Build.MANUFACTURER" to Build.MANUFACTURER,
            "Build.MODEL" to Build.MODEL,
            "Build.PRODUCT" to Build.PRODUCT,
            "Build.TAGS" to Build.TAGS,
            "Build.TYPE" to Build.TYPE,
            "Build.UNKNOWN" to Build.UNKNOWN,
            "Build.USER" to Build.USER
        )
    }

    @JvmStatic
    @JvmOverloads
    fun getLoggerName(deviceIdLength: Int = 6) : String {
        // Supply an easy to read name + device id
        var deviceId = CortexUserManager.getMKITHashedDeviceId()
        // Keeps only the last deviceIdLength characters, so an id "a1b2c3d4e5" with the default 6
        // becomes "c3d4e5". Ids of that length or shorter are kept whole, and a null id reaches
        // String.format, which prints it as "null".
        if (deviceId != null && deviceId.length > deviceIdLength) {
            deviceId = deviceId.substring(deviceId.length - deviceIdLength, deviceId.length)
        }
        // Spaces in the model become hyphens, so model "Pixel 7" gives "Pixel-7|c3d4e5".
        return String.format("%s|%s", Build.MODEL.replace(" ", "-"), deviceId)
    }

    /**
     * True when the brand is "google" in any case, or when the model contains "pixel". Lowercasing
     * with Locale.ENGLISH keeps the match independent of the device locale.
     */
    @JvmStatic
    val isGooglePixel: Boolean
        get() = "google".equals(
            Build.BRAND,
            ignoreCase = true
        ) || Build.MODEL.lowercase(Locale.ENGLISH).contains("pixel")

    @JvmStatic
    val isOreoOrNewer: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    // Checks whether this is a Razer Phone or Razer Phone 2.
    @JvmStatic
    val isRazerDevice: Boolean
        get() = Build.MANUFACTURER == "Razer" && (Build.MODEL == "Phone" || Build.MODEL == "Phone 2")

    @JvmStatic
    val isOnePlus9: Boolean
        get() {
            // Declared nullable, so a null model makes the check below yield false through "==
            // true".
            val deviceModel: String? = Build.MODEL

            return deviceModel?.let { it in CortexConstants.ONEPLUS_9_DEVICE_MODELS } == true
        }

    /**
     * The result comes only from GameUtils.isTesterBadgeAppInstalled for the given context.
     */
    @JvmStatic
    fun isForceRemoteLogging(ctx: Context): Boolean {
        return GameUtils.isTesterBadgeAppInstalled(ctx)
    }

    /**
     * Either the brand or the manufacturer matching "samsung", ignoring case, is enough.
     */
    @JvmStatic
    val isSamsungDevice: Boolean
        get() = "samsung".equals(Build.BRAND, ignoreCase = true)
                || "samsung".equals(Build.MANUFACTURER, ignoreCase = true)
}
