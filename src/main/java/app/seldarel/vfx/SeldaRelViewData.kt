/*
 * Holds one immutable snapshot of mostly nullable toggle flags, plus the selected VFX and whether
 * the badge is enabled.
 */
package app.seldarel.vfx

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
    val isShowAnalyzerColor: Boolean?,
    val selectedVFX: VFX,
    val isBadgeEnabled: Boolean
)
