/*
 * Supplies the gradient band height as a whole pixel size, read from a dimension resource each
 * time it is invoked.
 */
package com.daltanor.cortex.widget

import android.content.Context
import com.daltanor.cortex.R

internal class GradientHeightProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int = context.resources.getDimensionPixelSize(R.dimen.hex_background_gradient_height)
}
