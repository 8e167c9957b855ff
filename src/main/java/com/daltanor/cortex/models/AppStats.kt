package com.daltanor.cortex.models

/**
 * How many installed games fall in a category, and what share of all installed games that is
 * (0 to 100).
 */
data class AppStats(
    val percentage: Float,
    val count: Int
)
