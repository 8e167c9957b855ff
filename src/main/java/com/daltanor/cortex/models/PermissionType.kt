package com.daltanor.cortex.models

/**
 * What the app needs a permission for, with the system permission that grants it.
 */
enum class PermissionType(val androidPermission: AndroidPermission) {
    USAGE_ACCESS_ANALYZER(AndroidPermission.USAGE_ACCESS),
    USAGE_ACCESS_GAMING_MODE(AndroidPermission.USAGE_ACCESS),
    USAGE_ACCESS_P2P(AndroidPermission.USAGE_ACCESS),
    SHOW_FPS(AndroidPermission.MANAGE_OVERLAY),
    SHOW_OVERLAY_TOAST(AndroidPermission.MANAGE_OVERLAY),
    BRIGHTNESS(AndroidPermission.WRITE_SETTINGS),
    VIBRATE_ON_TOUCH(AndroidPermission.WRITE_SETTINGS),
    DO_NOT_DISTURB(AndroidPermission.NOTIFICATION_POLICY),
    NOTIFICATION(AndroidPermission.NOTIFICATION_ENABLE)
}
