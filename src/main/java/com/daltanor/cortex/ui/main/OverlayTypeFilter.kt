/*
 * Overlay predicate matching overlays of the same type as the captured overlay.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.ui.ImageOverlay

internal class OverlayTypeFilter(private val overlay: ImageOverlay) : (ImageOverlay) -> Boolean {
    override fun invoke(it: ImageOverlay): Boolean = it.type == overlay.type
}
