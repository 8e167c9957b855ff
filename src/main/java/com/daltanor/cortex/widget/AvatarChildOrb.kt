package com.daltanor.cortex.widget

/**
 * Each orb carries two separate positions, and nothing here keeps them consistent with each other.
 */
data class AvatarChildOrb(
    val id: String,

    val orbLayoutPosition: Int,

    val clockMinutePosition: Int
)
