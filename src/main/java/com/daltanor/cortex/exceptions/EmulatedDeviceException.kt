package com.daltanor.cortex.exceptions

/**
 * The app runs on an emulator.
 */
class EmulatedDeviceException(message: String? = null) : SecurityException(message)
