/*
 * Play time in ms, a 0–100 percentage, and a session count that defaults to 0.
 */
package com.daltanor.cortex.models

import androidx.annotation.FloatRange

data class PlayedStats(
    val timePlayedMs: Long,
    @FloatRange(from = 0.0, to = 100.0) val percentage: Float,
    val sessionsCount: Int = 0,
)
