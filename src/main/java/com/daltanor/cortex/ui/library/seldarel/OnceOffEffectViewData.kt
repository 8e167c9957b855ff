/*
 * Carries an optional visual effect and a vibration flag; the vibration duration has no default.
 */
package com.daltanor.cortex.ui.library.seldarel

import com.daltanor.cortex.models.ui.VFX

data class OnceOffEffectViewData(
    val vfx: VFX? = null,
    val isVibrate: Boolean = false,
    val vibrateDurationMs: Long,
)
