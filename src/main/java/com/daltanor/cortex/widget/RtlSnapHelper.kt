/*
 * Snaps a linear RecyclerView so a chosen item settles at the start edge, or at the end edge when
 * the default locale is right-to-left. findSnapView picks the child to settle on, and
 * calculateDistanceToFinalSnap turns it into a pixel offset that keeps part of the start padding.
 * For flings, onFling drops slow ones, findTargetSnapPosition estimates how many items the fling
 * covers from the average item span, and snapFromFling smooth-scrolls to that position at half
 * speed. Orientation helpers are created on first use and reused.
 */
package com.daltanor.cortex.widget

import android.graphics.PointF
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class RtlSnapHelper(private val recyclerView: RecyclerView) : LinearSnapHelper() {
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null
    /**
     * Read from the default locale once, at construction.
     */
    private val rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    // Picks the first child unless it is scrolled more than halfway out, then the second;
    // the last child once the end of the list is fully visible.
    private fun findCenterView(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper
    ): View? {
        val childCount = layoutManager.childCount
        if (childCount < 1) {
            return null
        }

        val firstView = layoutManager.getChildAt(0)

        // Centre of the first child along the scroll axis; at or below 0 in LTR, or at or beyond
        // the layout width in RTL, it has passed the edge. Example: a 300-pixel child starting at
        // -160 has centre -10.
        val distance =
            helper.getDecoratedStart(firstView) + helper.getDecoratedMeasurement(firstView) / 2

        // Requires a LinearLayoutManager; once the final adapter item is fully shown, the list
        // settles on its last attached child.
        if ((layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return layoutManager.getChildAt(childCount - 1)
        }

        if (rtl && distance >= layoutManager.width) {
            return layoutManager.getChildAt(1)
        } else if (!rtl && distance <= 0) {
            return layoutManager.getChildAt(1)
        }

        return layoutManager.getChildAt(0)
    }

    /**
     * Average pixel span per adapter position across the attached children, measured from the
     * outermost edges of the lowest- and highest-positioned ones; returns 1 when none is usable,
     * so callers get a nonzero divisor.
     */
    private fun computeDistancePerChild(
        layoutManager: RecyclerView.LayoutManager,
        orientationHelper: OrientationHelper
    ): Float {
        if (layoutManager.childCount == 0) {
            return 1f
        }
        var first: View? = null
        var last: View? = null
        var minPos = Int.MAX_VALUE
        var maxPos = Int.MIN_VALUE

        repeat(layoutManager.childCount) {
            val child = layoutManager.getChildAt(it)!!
            val pos = layoutManager.getPosition(child)
            // Children with no adapter position do not count.
            if (pos == RecyclerView.NO_POSITION) return@repeat
            if (pos < minPos) {
                minPos = pos
                first = child
            }
            if (pos > maxPos) {
                maxPos = pos
                last = child
            }
        }
        if (first == null || last == null) return 1F
        val childFirst = orientationHelper.getDecoratedStart(first)
        val childLast = orientationHelper.getDecoratedStart(last)
        val childEnd = orientationHelper.getDecoratedEnd(first)

        val childLastEnd = orientationHelper.getDecoratedEnd(last)
        val distance = (maxOf(childEnd, childLastEnd) - minOf(childFirst, childLast))
        if (distance == 0) return 1F
        // Example: positions 3 to 6 spanning edges 0 to 400 give 400 / 4 = 100.
        return distance * 1F / (maxPos - minPos + 1)
    }

    /**
     * Turns a fling into an item count: the axis with the larger fling distance wins, and that
     * distance divided by the item span is rounded away from zero to at least one. Example: 250
     * pixels at 100 per item gives 3, and -50 gives -1.
     */
    private fun estimateNextPositionDiffForFling(
        layoutManager: RecyclerView.LayoutManager,
        helper: OrientationHelper, velocityX: Int, velocityY: Int
    ): Int {
        val distances = calculateScrollDistance(velocityX, velocityY)
        val distancePerChild = computeDistancePerChild(layoutManager, helper)
        if (distancePerChild <= 0) {
            return 0
        }
        val distance =
            when {
                abs(distances[0]) > abs(distances[1]) -> {
                    distances[0]
                }

                else -> {
                    distances[1]
                }
            }
        return if (distance > 0)
            ceil((distance / distancePerChild).toDouble()).coerceAtLeast(1.0).toInt()
        else
            floor((distance / distancePerChild).toDouble()).coerceAtMost(-1.0).toInt()
    }

    private fun getHorizontalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(
        layoutManager: RecyclerView.LayoutManager
    ): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }

    private fun snapFromFling(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Boolean {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return false
        }
        val context = recyclerView?.context
        val smoothScroller: RecyclerView.SmoothScroller =
            object : LinearSmoothScroller(context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // The base value is milliseconds per pixel, so doubling it makes the scroll
                    // take twice as long.
                    return super.calculateSpeedPerPixel(displayMetrics) * 2f
                }

                // Aligns the target to the right edge in RTL, otherwise to the left.
                override fun getHorizontalSnapPreference(): Int {
                    return if (rtl) {
                        SNAP_TO_END
                    } else {
                        SNAP_TO_START
                    }
                }
            }
        // On NO_POSITION no scroll starts and the fling is reported as not consumed.
        val targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false
        }
        smoothScroller.targetPosition = targetPosition
        layoutManager.startSmoothScroll(smoothScroller)
        return true
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = intArrayOf(0, 0)
        if (layoutManager.canScrollHorizontally()) {
            val helper = getHorizontalHelper(layoutManager)

            // With more than one child, the last one is placed by its end edge, less the layout
            // width in RTL.
            if (layoutManager.childCount > 1 && targetView == layoutManager.getChildAt(layoutManager.childCount - 1)) {
                if (rtl) {
                    out[0] = helper.getDecoratedEnd(targetView) - layoutManager.width
                } else {
                    out[0] = helper.getDecoratedEnd(targetView)
                }
            } else {
                var padding = layoutManager.paddingStart
                if (targetView != layoutManager.getChildAt(0)) {
                    // Other children keep three quarters of the start padding: with paddingStart
                    // 40 the first child lands 40 pixels in, any other 30.
                    padding = 3 * padding / 4
                }

                if (rtl) {
                    // Mirrors the LTR case by bringing the child's end to padding pixels inside
                    // the right edge.
                    out[0] = helper.getDecoratedEnd(targetView) - layoutManager.width + padding
                } else {
                    out[0] = helper.getDecoratedStart(targetView) - padding
                }
            }
        }

        if (layoutManager.canScrollVertically()) {
            val helper = getVerticalHelper(layoutManager)

            if (layoutManager.childCount > 1 && targetView == layoutManager.getChildAt(layoutManager.childCount - 1)) {
                // Vertical offsets ignore padding and direction.
                out[1] = helper.getDecoratedEnd(targetView)
            } else {
                out[1] = helper.getDecoratedStart(targetView)
            }
        }

        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        return if (layoutManager.canScrollHorizontally()) {
            findCenterView(layoutManager, getHorizontalHelper(layoutManager))
        } else if (layoutManager.canScrollVertically()) {
            findCenterView(layoutManager, getVerticalHelper(layoutManager))
        } else {
            null
        }
    }

    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION
        }
        // The jump counts from the child an idle snap would settle on.
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPosition = layoutManager.getPosition(currentView)

        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        // A negative component toward the last item means positions grow toward negative
        // coordinates, so that axis's jump is negated.
        val vectorForEnd: PointF =
            (layoutManager as RecyclerView.SmoothScroller.ScrollVectorProvider).computeScrollVectorForPosition(itemCount - 1)
                ?: return RecyclerView.NO_POSITION

        val hDeltaJump: Int
        hDeltaJump = if (layoutManager.canScrollHorizontally()) {
            val pos = estimateNextPositionDiffForFling(
                layoutManager,
                getHorizontalHelper(layoutManager),
                velocityX,
                0
            )
            if (vectorForEnd.x < 0) -pos else pos
        } else {
            0
        }

        val vDeltaJump: Int
        vDeltaJump = if (layoutManager.canScrollVertically()) {
            val pos = estimateNextPositionDiffForFling(
                layoutManager,
                getVerticalHelper(layoutManager),
                0,
                velocityY
            )
            if (vectorForEnd.y < 0) -pos else pos
        } else {
            0
        }
        // Vertical wins when both axes scroll.
        val deltaJump = if (layoutManager.canScrollVertically()) vDeltaJump else hDeltaJump
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION
        }

        // Clamped to the adapter range: position 4 plus a jump of 3 in 6 items gives 7, then 5.
        var targetPos = currentPosition + deltaJump
        if (targetPos < 0) {
            targetPos = 0
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1
        }
        return targetPos
    }

    /**
     * False lets RecyclerView fling normally; a snap is attempted only when either velocity
     * exceeds the minimum fling velocity.
     */
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val layoutManager = recyclerView?.layoutManager ?: return false
        if (recyclerView?.adapter == null) {
            return false
        }

        val minFlingVelocity = recyclerView?.minFlingVelocity ?: 0

        return (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity) &&
                snapFromFling(layoutManager, velocityX, velocityY)
    }

    companion object
}
