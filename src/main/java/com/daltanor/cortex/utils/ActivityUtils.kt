/*
 * Groups Context and Activity helpers for starting activities, sharing text through the system
 * chooser, styling the system bars, and reading device and app state such as rotation, VPN, root,
 * clone space and notification settings. The launch helpers all build on newIntent:
 * launchActivityForResult turns its builder into a Bundle and hands it to the Activity
 * launchActivity, which calls startActivityForResult. sharePlainText links its chooser to a
 * broadcast with CORTEX_SHARE_ACTION, so a receiver registered for that action hears when a target
 * is picked. The functions keep no shared state, and ActivityUtils forwards a subset of them as
 * static calls.
 */
@file:JvmName("ActivityUtilsKt")

package com.daltanor.cortex.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.daltanor.cortex.R
import timber.log.Timber

/**
 * Action of the in-package broadcast that the share chooser fires once the user picks a target.
 */
const val CORTEX_SHARE_ACTION = "com.daltanor.cortex.SHARE_ACTION"

/**
 * Reified T lets callers write newIntent<Foo>(ctx) and get an explicit intent aimed at that class.
 */
inline fun <reified T> newIntent(context: Context): Intent {
    return Intent(context, T::class.java)
}

inline fun <reified T> Context.launchActivity(
    bundle: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    val newIntent = newIntent<T>(this).apply(init)
    Timber.d("launchActivity: ${T::class.java.simpleName}")
    // ActivityNotFoundException is a RuntimeException, so a missing or undeclared target is logged
    // instead of crashing.
    try {
        startActivity(newIntent, bundle)
    } catch (e: RuntimeException) {
        Timber.e(e)
    }
}

inline fun <reified T> Activity.launchActivity(
    requestCode: Int = -1,
    bundle: Bundle? = null,
    init: Intent.() -> Unit = {}
) {
    // The default requestCode of -1 makes startActivityForResult deliver no result. Unlike the
    // Context version, exceptions are not caught here.
    startActivityForResult(newIntent<T>(this).apply(init), requestCode, bundle)
}

inline fun <reified T> Activity.launchActivityForResult(
    requestCode: Int,
    bundleBuilder: Bundle.() -> Unit = {},
    intentBuilder: Intent.() -> Unit = {}
) {
    // A Bundle is always passed, even when the builder adds nothing.
    val bundle = Bundle().apply(bundleBuilder)
    launchActivity<T>(requestCode, bundle, intentBuilder)
}

fun Activity.setDrawSystemBarBackground(
    draw: Boolean,
    @ColorInt statusBarColor: Int = Color.BLACK,
    @ColorInt navigationBarColor: Int = Color.BLACK
) {
    window?.let {
        Timber.i("setDrawSystemBarBackground:${draw}, ${statusBarColor.toColorHex(true)}")
        if (draw) {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            it.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // Set color
        it.statusBarColor = statusBarColor
        it.navigationBarColor = navigationBarColor
    }
}

@MainThread
fun Context.sharePlainText(plainText: String) {
    // [Chooser] ShareSheet
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, plainText)
        type = "text/plain"
    }

    // Request code 0 and FLAG_UPDATE_CURRENT make every share reuse one PendingIntent. From
    // Android S a mutability flag is required, and it must be mutable so the chooser can fill in
    // the chosen component.
    val intentForResult = PendingIntent.getBroadcast(
        this, // Context
        0, // Request Code
        Intent(CORTEX_SHARE_ACTION).setPackage(packageName), // Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        } // Flags
    )
    val title = getString(R.string.title_share_to)
    // Show chooser
    startActivity(
        Intent.createChooser(
            shareIntent,
            title,
            intentForResult.intentSender
        )
    )
}

// Check whether it is running within clone app space
val Context.isCloneApp: Boolean
    get() {
        // Counts dots in the files path against the package name. For example, "com.daltanor.cortex"
        // has 2 dots; a files path with 3 dots counts as a clone, 2 or fewer does not.
        val targetCount = '.'

        val appPath = filesDir.path
        // Any files path containing "999" counts as a clone before any dots are counted.
        if (appPath.contains("999")) return true

        val packageName = packageName
        var targetCountPackageName = 0

        for (i in 0 until packageName.length) {
            if (packageName[i] == targetCount) {
                targetCountPackageName++
            }
        }
        var targetCountPath = 0
        for (i in 0 until appPath.length) {
            if (appPath[i] == targetCount) {
                targetCountPath++
            }
        }
        // Strictly greater: when the path holds the package name and no other dots, the counts tie
        // and the result is false.
        return targetCountPath > targetCountPackageName
    }

// Check if a VPN network is running
@get:SuppressLint("NewApi")
val Context.isVPNDetected: Boolean
    get() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns on the first network with a VPN transport. With no networks the result is false.
        connectivityManager.allNetworks.forEach {
            val capabilities = try {
                connectivityManager.getNetworkCapabilities(it)
            } catch (_: Exception) {
                null
            }

            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        }
        return false
    }

val Context.isValidInstallation: Boolean
    get() {
        var status = false
        try {
            // A missing resource throws, which is caught, so status stays false and the error
            // below is logged.
            status = ResourcesCompat.getDrawable(resources, R.drawable.push_bar_auto_mirrored, null) != null
        } catch (_: Exception) {}

        if (!status) {
            Timber.e("No drawable resources detected inside app")
        }
        return status
    }

// Check if it's running on rooted device
val Context.isRooted: Boolean
    get() {
        return CommonUtils.isRooted(this)
    }

fun Context.getScreenRotation(): ScreenRotation {
    val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // On R and later, a null display is treated as ROTATION_0, so it maps to Port0 rather than
        // Unknown.
        display?.rotation ?: Surface.ROTATION_0
    } else {
        val display = (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        // On older versions, a missing WindowManager gives null, which falls to Unknown. For
        // example, an orientation of ROTATION_90 maps to Land90.
        display?.orientation
    }
    return when (rotation) {
        Surface.ROTATION_0 -> ScreenRotation.Port0
        Surface.ROTATION_90 -> ScreenRotation.Land90
        Surface.ROTATION_180 -> ScreenRotation.Port180
        Surface.ROTATION_270 -> ScreenRotation.Land270
        else -> ScreenRotation.Unknown
    }
}

val Context.isNotificationAccessGranted: Boolean
    get() = NotificationManagerCompat.from(this).areNotificationsEnabled()

fun Context.requestNotificationAccessPermission(): Boolean {
    // Opens this app's notification settings screen. NEW_TASK lets a non-Activity context start
    // it. True means only that the screen launched, not that notifications were enabled. Any
    // failure is logged and returns false.
    return kotlin.runCatching {
        val packageName = packageName
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        true
    }.getOrElse { Timber.w(it); false }
}

fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. That
        // case and IllegalStateException log only the message, while other exceptions log the full
        // throwable.
        unregisterReceiver(receiver)
    } catch (e: IllegalStateException) {
        Timber.w("%s (But it is ok)", e.message)
    } catch (e: IllegalArgumentException) {
        Timber.w("%s (But it is ok)", e.message)
    } catch (e: Exception) {
        Timber.w(e, "Error unregistering receiver: %s", receiver)
    }
}

val Context.isLandscape: Boolean
    get() {
        // Only 1 counts as landscape and only 0 as portrait, so any other value makes both
        // isLandscape and isPortrait false.
        return resources.getInteger(R.integer.landscape) == 1
    }

val Context.isPortrait: Boolean
    get() {
        return resources.getInteger(R.integer.landscape) == 0
    }

/**
 * The ActivityUtils.x(context, ...) form in which Kotlin and Java callers use the functions above.
 */
object ActivityUtils {
    @JvmStatic fun getScreenRotation(context: Context) = context.getScreenRotation()
    @JvmStatic fun isPortrait(context: Context) = context.isPortrait
    @JvmStatic fun isLandscape(context: Context) = context.isLandscape
    @JvmStatic fun isRooted(context: Context) = context.isRooted
    @JvmStatic fun isCloneApp(context: Context) = context.isCloneApp
    @JvmStatic fun isVPNDetected(context: Context) = context.isVPNDetected
    @JvmStatic fun sharePlainText(context: Context, plainText: String) = context.sharePlainText(plainText)
    @JvmStatic fun unregisterReceiverSafely(context: Context, receiver: BroadcastReceiver) =
        context.unregisterReceiverSafely(receiver)
    @JvmStatic fun requestNotificationAccessPermission(context: Context) = context.requestNotificationAccessPermission()
}
