/*
 * Snaps a RecyclerView carousel so one item lines up with the leading edge, which is the right
 * edge when the default locale is right-to-left. When scrolling settles, the SnapHelper base class
 * asks findSnapView which child to align and calculateDistanceToFinalSnap how far to move it. A
 * fling goes through onFling instead, which turns the velocity into a whole-item jump with
 * findTargetSnapPosition and runs a slowed LinearSmoothScroller to that adapter position. Both
 * paths share the cached OrientationHelpers and the isRtl flag.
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
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Needs a LinearLayoutManager, since findFirstView casts to it; onFling reads the layout manager,
 * adapter and minimum fling velocity from the RecyclerView passed here.
 */
class CarouselStartSnapHelper(val recyclerView: RecyclerView): LinearSnapHelper() {
    companion object {
        /**
         * Multiplies the smooth scroller's milliseconds per pixel, so a fling-driven scroll moves
         * at half the default speed.
         */
        private const val FLING_SPEED_FACTOR = 2f
        /**
         * Acts as the smallest jump, not a cap: a fling always moves at least this many items, and
         * a larger estimate is kept as it is.
         */
        private const val MAX_ITEMS_PER_FLING = 1
        /**
         * Fallback size per item when none can be measured; being positive, it passes the caller's
         * <= 0 guard and is divided by like a real size.
         */
        private const val INVALID_DISTANCE = 1f
    }

    /**
     * Read once from the default locale at construction, not from the view's layout direction, so
     * a later locale change is not seen.
     */
    private val isRtl: Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Created on first use and then reused, so each stays bound to the first LayoutManager it was
     * built for.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun calculateDistanceToFinalSnap(layoutManager: LayoutManager, targetView: View): IntArray? {
        val out = intArrayOf(0, 0)

        if (layoutManager.canScrollHorizontally()) {
            val helper: OrientationHelper = getHorizontalHelper(layoutManager)
            // When there are several children, the last attached child gets a distance based on
            // its decorated end rather than its start.
            if (layoutManager.childCount > 1 && targetView == layoutManager.getChildAt(layoutManager.childCount - 1)) {
                if (isRtl) {
                    // Puts the child's end on the layout's right edge: an end of 1100 with width
                    // 1080 gives 20.
                    out[0] = (helper.getDecoratedEnd(targetView) - layoutManager.width)
                } else {
                    out[0] = helper.getDecoratedEnd(targetView)
                }
            } else {
                // Offset from the leading edge; only the first attached child keeps the full start
                // padding.
                var start: Int = layoutManager.paddingStart

                if (targetView != layoutManager.getChildAt(0)) {
                    // Integer arithmetic: padding 40 gives 30, so a child starting at 130 scrolls
                    // by 100 and lands at 30.
                    start = start * 3 / 4
                }

                if (isRtl) {
                    // Mirrors the LTR case: the end edge is aimed at width minus the offset.
                    out[0] = (helper.getDecoratedEnd(targetView) - layoutManager.width) + start
                } else {
                    out[0] = helper.getDecoratedStart(targetView) - start
                }
            }
        }
        // Vertical snapping uses no padding offset.
        if (layoutManager.canScrollVertically()) {
            val helper: OrientationHelper = getVerticalHelper(layoutManager)
            if (layoutManager.childCount > 1 && targetView == layoutManager.getChildAt(layoutManager.childCount - 1)) {
                out[1] = helper.getDecoratedEnd(targetView)
            } else {
                out[1] = helper.getDecoratedStart(targetView)
            }
        }

        // Index 0 is x and index 1 is y; an axis the manager cannot scroll stays 0.
        return out
    }

    override fun findSnapView(layoutManager: LayoutManager?): View? {
        // Horizontal wins when both axes can scroll.
        return if (layoutManager?.canScrollHorizontally() == true) {
            findFirstView(layoutManager, getHorizontalHelper(layoutManager))
        } else if (layoutManager?.canScrollVertically() == true) {
            findFirstView(layoutManager, getVerticalHelper(layoutManager))
        } else {
            null
        }
    }

    override fun findTargetSnapPosition(layoutManager: LayoutManager?, velocityX: Int, velocityY: Int): Int {
        // computeScrollVectorForPosition below needs this interface.
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return RecyclerView.NO_POSITION
        }

        val itemCount: Int? = layoutManager.itemCount
        if (itemCount == 0 || itemCount == null) {
            return RecyclerView.NO_POSITION
        }

        val currentView: View? = findSnapView(layoutManager)
        if (currentView == null) {
            return RecyclerView.NO_POSITION
        }

        val currentPosition: Int = layoutManager.getPosition(currentView)
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }

        // The vector points toward the last item; a negative component means a reversed layout, so
        // the jump sign is flipped to keep it in adapter order.
        val vectorForEnd: PointF? = layoutManager.computeScrollVectorForPosition(itemCount - 1)
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION
        }

        var vDeltaJump = 0
        var hDeltaJump = 0

        if (layoutManager.canScrollHorizontally()) {
            hDeltaJump = estimateNextPositionDiffForFling(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0)
            if (vectorForEnd.x < 0) {
                hDeltaJump = -hDeltaJump
            }
        }
        if (layoutManager.canScrollVertically()) {
            vDeltaJump = estimateNextPositionDiffForFling(layoutManager, getVerticalHelper(layoutManager), 0, velocityY)
            if (vectorForEnd.y < 0) {
                vDeltaJump = -vDeltaJump
            }
        }

        // When both axes scroll, only the vertical estimate counts.
        val deltaJump = if (layoutManager.canScrollVertically()) {
            vDeltaJump
        } else {
            hDeltaJump
        }

        // Zero only arises when the size per item is not positive or no axis scrolls, because the
        // estimate otherwise returns at least one item.
        if (deltaJump == 0) {
            return RecyclerView.NO_POSITION
        }

        // Clamped into 0..itemCount-1: at position 8 of 10 with a jump of 5, the target becomes 9.
        var targetPos: Int = currentPosition + deltaJump
        if (targetPos < 0) {
            targetPos = 0
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1
        }

        return targetPos
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        // Returning false hands the fling back to RecyclerView's normal fling; true means this
        // helper took it over.
        val layoutManager: LayoutManager? = recyclerView!!.layoutManager ?: return false

        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter ?: return false

        val minFlingVelocity: Int = recyclerView.minFlingVelocity

        // Either axis above the minimum velocity is enough to start a snap.
        return (abs(velocityY) > minFlingVelocity || abs(velocityX) > minFlingVelocity) &&
            snapFromFling(layoutManager, velocityX, velocityY)
    }

    private fun snapFromFling(layoutManager: LayoutManager?, velocityX: Int, velocityY: Int): Boolean {
        if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            return false
        }

        // Built before the target is known; if no target is found it is dropped unused.
        val smoothScroller = createSnapScroller(layoutManager) ?: return false

        val targetPosition: Int = findTargetSnapPosition(layoutManager, velocityX, velocityY)
        if (targetPosition == RecyclerView.NO_POSITION) {
            return false
        }

        // The scroller finds the target view as it lays out and aligns it by its snap preference,
        // not by calculateDistanceToFinalSnap.
        smoothScroller.targetPosition = targetPosition
        layoutManager.startSmoothScroll(smoothScroller)
        return true
    }

    /**
     * The different JVM name keeps this private function from clashing with SnapHelper's inherited
     * createSnapScroller of the same signature.
     */
    @JvmName("createStartSnapScroller")
    private fun createSnapScroller(layoutManager: LayoutManager?): LinearSmoothScroller? {
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            null
        } else {
            object : LinearSmoothScroller(recyclerView?.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // The base value is milliseconds per pixel, so doubling it halves the speed.
                    return super.calculateSpeedPerPixel(displayMetrics) * FLING_SPEED_FACTOR
                }

                /**
                 * Aligns the reached target with the leading edge: left in LTR, right in RTL.
                 */
                override fun getHorizontalSnapPreference(): Int {
                    return if (isRtl) {
                        SNAP_TO_END
                    } else {
                        SNAP_TO_START
                    }
                }
            }
        }
    }

    private fun estimateNextPositionDiffForFling(
        layoutManager: LayoutManager?,
        helper: OrientationHelper?,
        velocityX: Int,
        velocityY: Int
    ): Int {
        // Projected fling travel in pixels for both axes; callers pass the unused axis as 0.
        val distances = calculateScrollDistance(velocityX, velocityY)
        val distancePerChild = computeDistancePerChild(layoutManager, helper)
        if (distancePerChild <= 0) {
            return 0
        }

        // The axis with the larger magnitude decides.
        val distance: Int = if (abs(distances[0]) > abs(distances[1])) {
            distances[0]
        } else {
            distances[1]
        }

        // Zero travel falls into the negative branch and yields -1. With 300 px per item, 900
        // gives 3, 120 gives ceil(0.4) = 1 and -450 gives floor(-1.5) = -2.
        return if (distance > 0) {
            max(ceil((distance / distancePerChild).toDouble()), MAX_ITEMS_PER_FLING.toDouble())
        } else {
            min(floor((distance / distancePerChild).toDouble()), -MAX_ITEMS_PER_FLING.toDouble())
        }.toInt()
    }

    /**
     * Estimates one item's size along the helper's axis: the span covered by the attached children
     * with the lowest and highest adapter positions, divided by the number of positions between
     * them inclusive.
     */
    private fun computeDistancePerChild(
        layoutManager: LayoutManager?,
        helper: OrientationHelper?
    ): Float {
        var minPosView: View? = null
        var maxPosView: View? = null
        var minPos = Int.MAX_VALUE
        var maxPos = Int.MIN_VALUE

        val childCount: Int = layoutManager?.childCount ?: 0
        if (childCount == 0) {
            return INVALID_DISTANCE
        }

        for (i in 0 until childCount) {
            val childView: View = layoutManager?.getChildAt(i)!!
            val pos: Int = layoutManager.getPosition(childView)

            if (pos == RecyclerView.NO_POSITION) {
                continue
            }

            if (pos < minPos) {
                minPos = pos
                minPosView = childView
            }

            if (pos > maxPos) {
                maxPos = pos
                maxPosView = childView
            }
        }

        if (minPosView == null || maxPosView == null) {
            return INVALID_DISTANCE
        }

        // Min and max are taken because the lowest position need not be the leftmost or topmost
        // view, as in reversed or RTL layouts.
        val start: Int = min(helper!!.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView))
        val end: Int = max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView)) - start
        return if (end == 0) {
            INVALID_DISTANCE
        } else {
            // Positions 4 to 6 spanning 900 px give 900 / 3 = 300 px per item.
            val itemCount: Int = maxPos - minPos + 1

            end * 1f / itemCount
        }
    }

    /**
     * Picks the child to align: the first attached child, or the second once the first child's
     * center has left the leading edge, or the last child once the final item is fully shown.
     */
    private fun findFirstView(
        layoutManager: LayoutManager?,
        helper: OrientationHelper?
    ): View? {
        val childCount: Int = layoutManager?.childCount ?: return null
        if (childCount < 1) {
            return null
        }

        var closestChild: View = layoutManager.getChildAt(0)!!
        // Position of the first child's center along the axis.
        var absClosest = helper?.getDecoratedStart(closestChild)?.plus(helper?.getDecoratedMeasurement(closestChild)?.div(2)!!)
        // Once the last item is fully visible, snap to the last child instead of the first
        if ((layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
            // Returning the last child sends calculateDistanceToFinalSnap into its end-based
            // branch.
            closestChild = layoutManager.getChildAt(childCount - 1)!!
            return closestChild
        }

        // Move on to the next child when the first one's center is already scrolled out
        if (isRtl) {
            if (absClosest != null) {
                // In RTL the leading edge is the right one, so a center at or beyond the width
                // counts as scrolled out.
                if (absClosest >= layoutManager.width) {
                    closestChild = layoutManager.getChildAt(1)!!
                }
            }
        } else {
            if (absClosest != null) {
                if (absClosest <= 0) {
                    closestChild = layoutManager.getChildAt(1)!!
                }
            }
        }

        return closestChild
    }

    /**
     * Returns the cached helper, creating it on the first call.
     */
    private fun getVerticalHelper(manager: LayoutManager): OrientationHelper {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(manager)
        }

        return verticalHelper!!
    }

    private fun getHorizontalHelper(manager: LayoutManager): OrientationHelper {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(manager)
        }

        return horizontalHelper!!
    }
}
