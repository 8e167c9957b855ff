/*
 * Small Context helpers: copying text to the clipboard, hashing an app's signing certificates,
 * reading global animation scales, restarting the app and checking the current thread. Most stand
 * alone. getGlobalSettingFloat feeds isAnimationsEnabled and turns a missing or unreadable setting
 * into null.
 */
package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.MainThread
import logging.Logger2
import com.daltanor.cortex.R
import java.security.MessageDigest
import app.util.toHexString as toHex

/**
 * Must run on the main thread because it may show a Toast. If no ClipboardManager is returned,
 * nothing is copied, but the toast still shows.
 */
@MainThread
fun Context.copyToClipboard(label: String, text: String, toast: Boolean = true) {
    (getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.also {
        val clip = ClipData.newPlainText(label, text)
        it.primaryClip = clip
    }

    if (toast) {
        Toast.makeText(this, R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}

fun Context.getSigningHashes(packageName: String): List<String> {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            val signingInfo = info.signingInfo
            // With several current signers, the digests cover all of them. With one signer, the
            // list follows the certificate history, so a rotated key gives one hash for each past
            // and current certificate.
            if (signingInfo.hasMultipleSigners()) {
                signingInfo.apkContentsSigners.map { signature ->
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    md.digest().toHex()
                }
            } else {
                signingInfo.signingCertificateHistory.map { signature ->
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    md.digest().toHex()
                }
            }
        } else {
            // Before API 28 only the older signatures field is available.
            @Suppress("DEPRECATION") val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            info.signatures.map { signature ->
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                md.digest().toHex()
            }
        }
    } catch (e: Exception) {
        Logger2.log("Failed to get ApplicationSignature $packageName, ${e.message}")
        emptyList()
    }
}

fun Context.getGlobalSettingFloat(name: String): Float? {
    return try {
        Settings.Global.getFloat(contentResolver, name)
    } catch (t: Throwable) {
        null
    }
}

fun Context.isAnimationsEnabled(): Boolean {
    val animationDurationEnabled = getGlobalSettingFloat(Settings.Global.ANIMATOR_DURATION_SCALE)
    val transitionAnimationEnabled = getGlobalSettingFloat(Settings.Global.TRANSITION_ANIMATION_SCALE)
    val windowAnimationEnabled = getGlobalSettingFloat(Settings.Global.WINDOW_ANIMATION_SCALE)
    // A null scale is not 0f, so a missing setting counts as enabled; only when all three are
    // exactly 0 does this return false.
    return animationDurationEnabled != 0f || transitionAnimationEnabled != 0f || windowAnimationEnabled != 0f
}

fun Context.restartApp() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    if (intent != null) {
        // Relaunches the launcher activity in a fresh task, then ends the process; with no launch
        // intent, nothing happens.
        startActivity(Intent.makeRestartActivityTask(intent.component))
        Runtime.getRuntime().exit(0)
    }
}

/**
 * True when called on the main (UI) thread.
 */
fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
