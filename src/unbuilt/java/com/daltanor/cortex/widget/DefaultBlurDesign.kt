package com.daltanor.cortex.widget

import android.graphics.Path
import android.graphics.PointF
import android.util.SizeF

/**
 * A data class, so equal fields make equal designs and copy() can vary one field. repeatCount
 * defaults to -1.
 */
data class DefaultBlurDesign(
    val centerPosRelativeToView: PointF,
    val sizeDp: SizeF,
    val drawableRes: Int,
    val motionDurationMs: Long,
    val motionDeltaCenterXDp: Int,
    val motionDeltaCenterYDp: Int,
    val motionRadiusDp: Int,
    val motionDirection: Path.Direction,
    override val repeatCount: Int = -1,
) : BlurEffectView.BlurDesign {
    override val relativePosition: PointF get() = centerPosRelativeToView
    override val size: SizeF get() = sizeDp
    override val backgroundId: Int get() = drawableRes
    override val durationMs: Long get() = motionDurationMs
    override val offsetX: Int get() = motionDeltaCenterXDp
    override val offsetY: Int get() = motionDeltaCenterYDp
    override val circleRadius: Int get() = motionRadiusDp
    override val pathDirection: Path.Direction get() = motionDirection
}
