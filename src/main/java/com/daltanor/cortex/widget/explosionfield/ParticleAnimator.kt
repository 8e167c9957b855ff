package com.daltanor.cortex.widget.explosionfield

import android.graphics.Canvas

/**
 * An animation of particles that draws its current frame onto the explosion field's canvas.
 * [draw] returns false when there was nothing to draw.
 */
internal interface ParticleAnimator {
    fun draw(canvas: Canvas): Boolean
}
