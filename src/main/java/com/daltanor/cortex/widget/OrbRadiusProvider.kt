/*
 * Supplies the orb layout radius in pixels, read from a dimension resource each time it is
 * invoked.
 */
package com.daltanor.cortex.widget

import android.content.Context
import com.daltanor.cortex.R

internal class OrbRadiusProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return context.resources.getDimension(R.dimen.orb_layout_radius)
    }
}
