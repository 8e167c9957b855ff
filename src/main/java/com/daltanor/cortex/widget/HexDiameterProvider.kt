/*
 * Supplies the hexagon diameter in pixels, read from a dimension resource each time it is invoked.
 */
package com.daltanor.cortex.widget

import android.content.Context
import com.daltanor.cortex.R

internal class HexDiameterProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return context.resources.getDimension(R.dimen.hex_diameter)
    }
}
