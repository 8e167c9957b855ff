package com.daltanor.cortex.widget

/**
 * A VFX layout that can be reached through the screen's [VfxLayoutAnchor].
 */
interface VfxAnchorTarget
