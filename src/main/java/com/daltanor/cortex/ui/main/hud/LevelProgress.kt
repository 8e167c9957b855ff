/*
 * Pairs a level number with a fractional progress value for display.
 */
package com.daltanor.cortex.ui.main.hud

data class LevelProgress(
    val level: Long,
    val progress: Float
)
