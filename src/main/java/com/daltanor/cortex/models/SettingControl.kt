package com.daltanor.cortex.models

/**
 * Who sets a system setting such as screen brightness: the system (automatic mode) or the value
 * the app writes (manual mode). Stored by name in saved profiles.
 */
enum class SettingControl {
    AUTOMATIC,
    MANUAL
}
