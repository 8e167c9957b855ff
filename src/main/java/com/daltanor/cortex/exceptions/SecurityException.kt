package com.daltanor.cortex.exceptions

/**
 * The install or the device failed a security check (rooted, clone app, emulator, banned install
 * source or app, modified app). Every such failure shows the same reinstall message.
 */
open class SecurityException(message: String? = null) : Exception(message)
