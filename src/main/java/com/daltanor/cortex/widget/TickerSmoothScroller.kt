/*
 * Linear smooth scroller with a fixed time per pixel of 3000 divided by the screen density in dpi;
 * for example, 400 dpi gives 7.5 ms per pixel.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class TickerSmoothScroller constructor(context: Context) : LinearSmoothScroller(context) {

    // Higher values scroll more slowly.
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
        3000f / displayMetrics.densityDpi
}
