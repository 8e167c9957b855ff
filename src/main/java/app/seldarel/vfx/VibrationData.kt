package app.seldarel.vfx

import com.daltanor.cortex.models.ui.VFX

/**
 * One feedback request from the gaming-mode view model: the effect to play (null when effects are
 * off), whether a tap vibrates, and for how long.
 */
data class VibrationData(
    val vfx: VFX?,
    val shouldVibrateTap: Boolean,
    val vibrateDurationMs: Long
)
