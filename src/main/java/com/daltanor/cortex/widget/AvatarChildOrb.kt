package com.daltanor.cortex.widget

/**
 * Each orb carries two separate positions, and nothing here keeps them consistent with each other.
 */
data class AvatarChildOrb(
    val id: String,

    val orbLayoutPosition: Int,

    val clockMinutePosition: Int
) {
    /** The orb's direction as the clock minute polarPoint turns into an angle (6 degrees a minute). */
    val angle: Int
        get() = clockMinutePosition
}
