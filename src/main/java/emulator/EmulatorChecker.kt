package emulator

import android.content.Context
import android.os.Build

/**
 * Tells whether the app runs on an emulator, from the build properties the common emulators
 * report (generic fingerprints and devices, the goldfish/ranchu hardware, the SDK products).
 * The answer goes to the callback; a failure while reading goes to onError.
 */
class EmulatorChecker {

    abstract class Callback {
        abstract fun onResult(emulatorDetected: Boolean)
        abstract fun onError(error: Throwable)
    }

    fun check(context: Context, callback: Callback) {
        val detected = try {
            isEmulatorBuild()
        } catch (error: Throwable) {
            callback.onError(error)
            return
        }
        callback.onResult(detected)
    }

    private fun isEmulatorBuild(): Boolean =
        Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") ||
            Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") ||
            Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE == "goldfish" ||
            Build.HARDWARE == "ranchu" ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
            Build.PRODUCT == "google_sdk" ||
            Build.PRODUCT == "sdk" ||
            Build.PRODUCT.startsWith("sdk_")
}
