package com.daltanor.cortex.models

/**
 * The system permissions and settings the app asks the user for.
 */
enum class AndroidPermission {
    /** Access to Do Not Disturb. */
    NOTIFICATION_POLICY,
    /** Changing system settings (brightness, touch vibration). */
    WRITE_SETTINGS,
    /** Drawing over other apps. */
    MANAGE_OVERLAY,
    /** Reading app usage statistics. */
    USAGE_ACCESS,
    /** Notifications switched on for the app. */
    NOTIFICATION_ENABLE
}
