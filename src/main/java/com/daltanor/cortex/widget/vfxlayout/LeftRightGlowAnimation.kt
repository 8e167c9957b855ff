package com.daltanor.cortex.widget.vfxlayout

import app.chroma.GlowAnimationTarget

/**
 * A VFX layout with a left and a right glow that grow and shrink together ([GlowAnimationTarget]'s
 * scale animation). The glow's own start and end are not reported; the layout reports its effect
 * as a whole.
 */
interface LeftRightGlowAnimation : GlowAnimationTarget {
    /** Plays the glow scale animation over [duration] ms. */
    fun startGlow(duration: Long) = animate(duration)

    override fun notifyAnimationStarted() {}

    override fun notifyAnimationFinished() {}
}
