package com.daltanor.cortex.widget

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps a horizontal list so that the start of an item rests [startOffset] px from the start
 * edge (the right edge when [rtl]). Once the end of the list is fully shown, it stays there.
 */
class StartSnapHelper(
    private val recyclerView: RecyclerView,
    private val startOffset: Int,
    private val rtl: Boolean = false
) : LinearSnapHelper() {

    private var helper: OrientationHelper? = null

    private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        helper?.takeIf { it.layoutManager === layoutManager }
            ?: OrientationHelper.createHorizontalHelper(layoutManager).also { helper = it }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = intArrayOf(0, 0)
        if (layoutManager.canScrollHorizontally()) {
            val orientationHelper = helperFor(layoutManager)
            out[0] = if (rtl) {
                orientationHelper.getDecoratedEnd(targetView) - (layoutManager.width - startOffset)
            } else {
                orientationHelper.getDecoratedStart(targetView) - startOffset
            }
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val linearLayoutManager = layoutManager as? LinearLayoutManager
            ?: return super.findSnapView(layoutManager)
        if (!layoutManager.canScrollHorizontally()) return super.findSnapView(layoutManager)
        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            return null
        }
        val first = linearLayoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        val firstView = layoutManager.findViewByPosition(first) ?: return null
        val orientationHelper = helperFor(layoutManager)
        // The first item wins while at least half of it is still in view, otherwise the next.
        val visible = if (rtl) {
            layoutManager.width - orientationHelper.getDecoratedStart(firstView)
        } else {
            orientationHelper.getDecoratedEnd(firstView)
        }
        return if (visible >= orientationHelper.getDecoratedMeasurement(firstView) / 2) {
            firstView
        } else {
            layoutManager.findViewByPosition(first + 1)
        }
    }
}
