/*
 * Maps permission types to Android permission checks and settings screens. The PermissionType
 * overloads resolve androidPermission and delegate to the AndroidPermission overloads, which pick
 * the matching app.util helper. isPermissionGranted reads the current state, and requestPermission
 * calls the corresponding open...Settings function. The mode constants default to serial.
 */
package com.daltanor.cortex.models

import android.content.Context
import app.util.canWriteSettings
import app.util.hasOverlayPermission
import app.util.hasUsageStatsPermission
import app.util.isNotificationEnabled
import app.util.isNotificationPolicyAccessGranted
import app.util.openNotificationPolicySettings
import app.util.openNotificationSettings
import app.util.openOverlaySettings
import app.util.openUsageAccessSettings
import app.util.openWriteSettings

const val CONCURRENT_MODE = "concurrent"
const val SERIAL_MODE = "serial"
const val DEFAULT_MODE = SERIAL_MODE

/**
 * linkedSetOf keeps insertion order, and isP2PPermissionRequest intersects against this set.
 */
val P2P_PERMISSION_TYPES = linkedSetOf(
    PermissionType.SHOW_OVERLAY_TOAST,
    PermissionType.NOTIFICATION,
    PermissionType.USAGE_ACCESS_P2P,
)

fun Context.isPermissionGranted(permissionType: PermissionType): Boolean {
    return isPermissionGranted(permissionType.androidPermission)
}

fun Context.requestPermission(permissionType: PermissionType) {
    requestPermission(permissionType.androidPermission)
}

fun Context.isPermissionGranted(actualPermission: AndroidPermission): Boolean {
    // The when is used as an expression, so every AndroidPermission value needs a branch. A new
    // value won't compile until it is added here.
    return when (actualPermission) {
        AndroidPermission.NOTIFICATION_POLICY -> isNotificationPolicyAccessGranted()
        AndroidPermission.WRITE_SETTINGS -> canWriteSettings
        AndroidPermission.MANAGE_OVERLAY -> hasOverlayPermission
        AndroidPermission.USAGE_ACCESS -> hasUsageStatsPermission
        AndroidPermission.NOTIFICATION_ENABLE -> isNotificationEnabled()
    }
}

/**
 * Returns nothing, so whether access was granted is only known by calling isPermissionGranted
 * later.
 */
fun Context.requestPermission(actualPermission: AndroidPermission) {
    when (actualPermission) {
        AndroidPermission.NOTIFICATION_POLICY -> openNotificationPolicySettings()
        AndroidPermission.WRITE_SETTINGS -> openWriteSettings()
        AndroidPermission.MANAGE_OVERLAY -> openOverlaySettings()
        AndroidPermission.USAGE_ACCESS -> openUsageAccessSettings()
        AndroidPermission.NOTIFICATION_ENABLE -> openNotificationSettings()
    }
}
