/*
 * Scrolls a RecyclerView item to the middle of its container, ignoring snapPreference. For
 * example, a view at 100..200 in a box at 0..1000 gets 500 - 150 = 350.
 */
package app.util

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import logging.Logger2

class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        Logger2.debug("calculateDtToFit:$viewStart $viewEnd $boxStart $boxEnd")
        val itemCenter = viewStart + (viewEnd - viewStart) / 2
        val containerCenter = boxStart + (boxEnd - boxStart) / 2
        return containerCenter - itemCenter
    }
}
