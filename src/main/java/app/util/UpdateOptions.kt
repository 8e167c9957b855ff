/*
 * Value object for update requests: whether to animate, an optional delay in milliseconds, and
 * flag bits defaulting to 0.
 */
package app.util

data class UpdateOptions(
    val animate: Boolean,
    val delayMs: Long? = null,
    val additionalFlags: Int = 0
)
