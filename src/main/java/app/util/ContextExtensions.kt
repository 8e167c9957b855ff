/*
 * Provides independent Context and Activity helpers. They cover environment checks (rotation, VPN,
 * emulator, file probes, a drawable check), opening notification settings, sharing text, window
 * bar colors, and wrappers that log or report start and unregister failures instead of throwing.
 * No state is shared. Each helper reads the service, display or resource it needs at call time.
 */
package app.util

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.view.Surface
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.MainThread
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import logging.logE
import logging.logI
import logging.logW
import logging.report
import app.ui.extensions.isLandscape
import app.ui.extensions.isPortrait
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.daltanor.cortex.R
import java.io.File

/**
 * User enabled push notification in _system_ level
 *
 * [NotificationManagerCompat] handles it
 */
fun Context.isNotificationEnabled() = NotificationManagerCompat.from(this).areNotificationsEnabled()

/** Get device's current rotation */
fun Context.getDeviceRotation(): DeviceRotation {
    // On API R and later, rotation comes from this context's display, and a null display becomes
    // 0, which maps to Port0. Older versions ask the WindowManager's default display.
    val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this.display?.rotation ?: 0
    } else {
        @Suppress("DEPRECATION")
        val manager = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        @Suppress("DEPRECATION")
        manager?.defaultDisplay?.orientation
    }
    // A null from the pre-R path, or any value other than the four Surface constants, ends in
    // Unknown.
    return when (rotation) {
        Surface.ROTATION_0 -> DeviceRotation.Port0
        Surface.ROTATION_90 -> DeviceRotation.Land90
        Surface.ROTATION_180 -> DeviceRotation.Port180
        Surface.ROTATION_270 -> DeviceRotation.Land270
        else -> DeviceRotation.Unknown
    }
}

fun Context.hasSharedFolder() = anyFileExists("/mnt/windows/BstSharedFolder")

/**
 * Stops at the first path that exists. With no paths given, the result is false.
 */
private fun anyFileExists(vararg paths: String): Boolean {
    for (path in paths) {
        if (File(path).exists()) {
            return true
        }
    }
    return false
}

fun Context.isFilesDirNested(): Boolean {
    val filesPath = this.filesDir.path
    if (filesPath.contains("999")) {
        return true
    }
    // Compares dot counts. With package a.b.c (2 dots) and path /data/user/0/a.b.c/files (2 dots),
    // the result is false. Any extra dot in the path makes it true.
    val packageNameDotCount = this.packageName.count { it == '.' }
    val filesPathDotCount = filesPath.count { it == '.' }
    return filesPathDotCount > packageNameDotCount
}

fun Context.isLargeScreen() = resources.isLandscape()

fun Context.isWideScreen() = resources.isPortrait()

fun Context.isEmulator() = CommonUtils.isEmulator(this)

fun Context.isVpnActive(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // Checks every network. A capabilities lookup that throws is treated as no capabilities, so
    // one failing network does not stop the scan.
    for (n in cm.allNetworks.asList().filterNotNull()) {
        val nc = try {
            cm.getNetworkCapabilities(n)
        } catch (e: Exception) {
            null
        }
        if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            return true
        }
    }
    return false
}

fun Context.hasRequiredDrawables() : Boolean {
    // check that the app's drawable resources are present
    val isAvailable = try {
        // A single drawable is checked. A lookup that throws or returns null counts as absent.
        ResourcesCompat.getDrawable(resources, R.drawable.push_bar_auto_mirrored, null) != null
    } catch (e: Exception) {
        false
    }

    if (!isAvailable) {
        "No drawable resources detected inside app".logE()
    }

    return isAvailable
}

/** Open system notification settings of this app */
fun Context.openNotificationSettings(): Boolean {
    val packageName = this.packageName
    // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. Any failure, such as no
    // matching settings screen, is logged and returns false.
    return try {
        Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also { startActivity(it) }
        true
    } catch (e: Throwable) {
        e.logE()
        false
    }
}

fun Activity.setSystemBarColors(
    drawSystemBarBackground: Boolean,
    @ColorInt statusBarColor: Int = Color.BLACK,
    @ColorInt navigationBarColor: Int = Color.BLACK,
) {
    // Returns without changes when the activity has no window. The log line shows only the status
    // bar color.
    val window = this.window ?: return
    "setDrawSystemBarBackground:$drawSystemBarBackground, ${statusBarColor.asRgbaString(true)}".logI()
    // The colors assigned below only take effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
    // When the flag is cleared, they are stored but not drawn by this window.
    if (drawSystemBarBackground) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
    window.statusBarColor = statusBarColor
    window.navigationBarColor = navigationBarColor
}

@MainThread
fun Context.shareText(plainText: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    // The chooser fires this immutable broadcast when the user picks a target. Request code 0 with
    // FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent.
    val pi = PendingIntent.getBroadcast(
        /* context = */ this,
        /* requestCode = */ 0,
        /* intent = */ Intent("com.daltanor.cortex.SHARE_ACTION"),
        /* flags = */ PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    intent.putExtra(Intent.EXTRA_TEXT, plainText)
    intent.type = "text/plain"
    startActivity(
        Intent.createChooser(
            /* target = */ intent,
            /* title = */ getString(R.string.title_share_to),
            /* sender = */ pi.intentSender
        )
    )
}

/**
 * Only ActivityNotFoundException is caught and reported. Other exceptions from startActivity still
 * propagate.
 */
fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.report()
    }
}

/**
 * Unregistering a receiver that is not registered throws IllegalArgumentException. These expected
 * cases are logged as warnings, any other exception as an error naming the receiver, and none are
 * rethrown.
 */
fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (e: IllegalStateException) {
        "%s (But it is ok)".logW(e.message)
    } catch (e: IllegalArgumentException) {
        "%s (But it is ok)".logW(e.message)
    } catch (e: Exception) {
        e.logE("Error unregistering receiver: %s", receiver)
    }
}
