/*
 * Holds nullable on/off flags, the chosen visual effect, which can't be null, and a badge flag
 * that defaults to false.
 */
package com.daltanor.cortex.ui.library.seldarel

import com.daltanor.cortex.models.ui.VFX

data class SeldaRelViewData(
    val isSeldaRelOn: Boolean?,
    val isApplyBrightness: Boolean?,
    val isApplyBt: Boolean?,
    val isApplyDnd: Boolean?,
    val isApplyVibrateOnTouch: Boolean?,
    val isShowFps: Boolean?,
    val isVibrateOn: Boolean?,
    val isShowVFXOn: Boolean?,
    val selectedVFX: VFX,
    val isBadgeEnabled: Boolean = false,
)
