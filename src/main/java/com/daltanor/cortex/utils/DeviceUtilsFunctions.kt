/*
 * Adds Context extensions for device-level actions: copying text to the clipboard, hashing a
 * package's signing certificates, reading global settings floats, checking system animations and
 * relaunching the app. The signature and settings readers turn failures into an empty list or null
 * instead of throwing. isAnimationsEnabled builds on getSettingsGlobalFloat. JvmName exposes these
 * to Java callers as static methods of DeviceUtilsKt.
 */
@file:JvmName("DeviceUtilsKt")

package com.daltanor.cortex.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.annotation.MainThread
import com.daltanor.cortex.R
import timber.log.Timber
import java.security.MessageDigest

/**
 * Toasts need a thread with a Looper. If the clipboard service is missing, the copy is skipped,
 * but the toast still shows when showToast is true.
 */
@MainThread
fun Context.copyToClipboard(label: String, text: String, showToast: Boolean = true) {
    val clipboard: ClipboardManager? =
        getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard?.setPrimaryClip(clip)

    if (showToast) {
        Toast.makeText(this, R.string.text_copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}

fun Context.getApplicationSignature(packageName: String): List<String> = try {
    // API 28 and above read SigningInfo. Older releases fall back to the deprecated GET_SIGNATURES
    // field.
    val signatures: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        @Suppress("DEPRECATION")
        val pInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        val signingInfo = pInfo.signingInfo
        // With several signers, the current APK signers are hashed. With a single signer, the
        // certificate history is hashed instead, which can hold more than one entry after key
        // rotation.
        if (signingInfo.hasMultipleSigners()) {
            val signers = signingInfo.apkContentsSigners
            signers.map {
                // A fresh "SHA" (SHA-1) digest per certificate keeps the hashes from mixing. Each
                // result is passed to convertToHex.
                val digest = MessageDigest.getInstance("SHA").apply { update(it.toByteArray()) }
                digest.digest().convertToHex()
            }
        } else {
            val signers = signingInfo.signingCertificateHistory
            signers.map {
                val digest = MessageDigest.getInstance("SHA").apply { update(it.toByteArray()) }
                digest.digest().convertToHex()
            }
        }
    } else {
        @Suppress("DEPRECATION")
        val signatures =
            packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        signatures.map {
            val digest = MessageDigest.getInstance("SHA").apply { update(it.toByteArray()) }
            digest.digest().convertToHex()
        }
    }

    signatures
} catch (e: Exception) {
    Timber.e("Failed to get ApplicationSignature $packageName, ${e.message}")
    emptyList<String>()
}

fun Context.getSettingsGlobalFloat(name: String): Float? {
    return try {
        // Throws when the setting does not exist; every Throwable is caught and mapped to null.
        Settings.Global.getFloat(contentResolver, name)
    } catch (e: Throwable) {
        null
    }
}

fun Context.isAnimationsEnabled(): Boolean {
    // Animations count as off only when all three scales read exactly 0. A missing setting gives
    // null, which is not 0f, so animator 0, transition 0 and window missing still returns true.
    return !((getSettingsGlobalFloat(Settings.Global.ANIMATOR_DURATION_SCALE) == 0f)
        && (getSettingsGlobalFloat(Settings.Global.TRANSITION_ANIMATION_SCALE) == 0f)
        && (getSettingsGlobalFloat(Settings.Global.WINDOW_ANIMATION_SCALE) == 0f))
}

fun Context.restartApp() {
    // Does nothing if the package has no launch intent.
    packageManager.getLaunchIntentForPackage(packageName)?.let {
        // The restart intent clears the task and starts the main activity. exit(0) then ends this
        // process, so the relaunch runs in a new one.
        startActivity(Intent.makeRestartActivityTask(it.component))
        Runtime.getRuntime().exit(0)
    }
}
