package com.daltanor.cortex.exceptions

/**
 * Bluetooth could not be switched to [enabled].
 */
class BluetoothEnableNotAppliedException(
    val enabled: Boolean
) : Exception("Bluetooth could not be " + if (enabled) "enabled" else "disabled")
