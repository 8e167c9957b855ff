/*
 * An immutable BlurEffectView.BlurDesign holding where a blur drawable sits, its size in dp and
 * the parameters of its motion, with repeatCount defaulting to -1.
 */
package com.daltanor.cortex.widget

import android.graphics.Path
import android.graphics.PointF
import android.util.SizeF

data class DefaultBlurDesign(
    override val centerPosRelativeToView: PointF,
    override val sizeDp: SizeF,
    override val drawableRes: Int,
    override val motionDurationMs: Long,
    override val motionDeltaCenterXDp: Int,
    override val motionDeltaCenterYDp: Int,
    override val motionRadiusDp: Int,
    override val motionDirection: Path.Direction,
    override val repeatCount: Int = -1,
) : BlurEffectView.BlurDesign
