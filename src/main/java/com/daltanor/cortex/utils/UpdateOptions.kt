/*
 * Holds update settings: an animation switch, an optional delay in milliseconds, and extra flags.
 */
package com.daltanor.cortex.utils

data class UpdateOptions(
    val animate: Boolean,
    val delayMs: Long? = null,
    val additionalFlags: Int = 0,
)
