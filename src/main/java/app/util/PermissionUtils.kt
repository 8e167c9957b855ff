/*
 * Answers whether this app holds several special Android permissions, and opens the matching
 * system settings screens. The checks are Context extension properties or functions, and the
 * PermissionUtils object wraps the checks as plain functions that take a Context. The open
 * functions build intents through private helpers and start them from the given Context.
 */
package app.util

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.daltanor.cortex.models.P2P_PERMISSION_TYPES
import com.daltanor.cortex.models.isPermissionGranted
import logging.Logger2

inline val Context.hasUsageStatsPermission: Boolean
    get() {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow reports the app-op mode for this process's uid and package; MODE_DEFAULT
        // means the op defers to the ordinary permission, so that case is decided by the
        // PACKAGE_USAGE_STATS grant, and any other mode counts only when it is MODE_ALLOWED.
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            packageName
        )

        return if (mode == AppOpsManager.MODE_DEFAULT) {
            checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
        } else {
            mode == AppOpsManager.MODE_ALLOWED
        }
    }

inline val Context.hasOverlayPermission: Boolean
    get() = Settings.canDrawOverlays(this)

/**
 * TYPE_APPLICATION_OVERLAY exists from Android O onward; older releases get TYPE_TOAST.
 */
fun overlayWindowType(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
    } else {
        WindowManager.LayoutParams.TYPE_TOAST
    }

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Any exception from the settings check is logged and reported as not granted.
 */
val Context.canWriteSettings: Boolean
    get() = try {
        Settings.System.canWrite(this)
    } catch (e: Throwable) {
        Logger2.log(e)
        false
    }

/**
 * all returns true when P2P_PERMISSION_TYPES is empty.
 */
val Context.hasAllP2pPermissions: Boolean
    get() = P2P_PERMISSION_TYPES.all { isPermissionGranted(it) }

/**
 * With scopedStorage on Android Q or later this returns true without any check; passing false
 * always checks WRITE_EXTERNAL_STORAGE.
 */
fun Context.hasStoragePermission(scopedStorage: Boolean = true): Boolean {
    return if (scopedStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        true
    } else {
        hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

fun Context.openUsageAccessSettings() {
    startActivity(usageAccessIntent())
}

fun Context.openOverlaySettings() {
    startActivity(overlayPermissionIntent(packageName))
}

fun Context.openWriteSettings() {
    // NEW_TASK lets this start from a non-Activity Context, and NO_HISTORY with
    // EXCLUDE_FROM_RECENTS keeps the settings screen out of the back stack and recents; the
    // package URI points the screen at this app, and a missing settings activity makes
    // startActivity throw to the caller.
    startActivity(
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.Builder().scheme("package").opaquePart(packageName).build()
        }
    )
}

/******************************************************************
 * Private methods
 ******************************************************************/

private fun usageAccessIntent(): Intent {
    return Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

private fun overlayPermissionIntent(pkg: String): Intent {
    return Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$pkg")).apply {
        addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}

/**
 * The PermissionUtils.x(context) form in which callers use the checks above.
 */
object PermissionUtils {
    fun canWriteSettings(context: Context) = context.canWriteSettings
    fun hasAllP2pPermissions(context: Context) = context.hasAllP2pPermissions
    fun hasOverlayPermission(context: Context) = context.hasOverlayPermission
    fun hasUsageStatsPermission(context: Context) = context.hasUsageStatsPermission
    fun hasStoragePermission(context: Context) = context.hasStoragePermission()
}
