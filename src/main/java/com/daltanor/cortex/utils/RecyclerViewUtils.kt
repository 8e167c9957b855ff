/*
 * Extension functions on RecyclerView that attach start snapping, find the views at the first or
 * last visible positions, find focusable views for D-pad movement, scroll and then smooth-snap,
 * and work out where an item sits in a grid. The focus lookups start from the visible-item
 * lookups. When that item has nothing focusable, they walk adapter positions up or down through
 * getChildAdapterPositionFromDescendant. The grid edge checks use the span lookup, or
 * findGridPosition, which walks span sizes from position 0 on every call, so each query costs time
 * linear in the item count.
 */
package com.daltanor.cortex.utils

import android.content.res.Resources
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.widget.StartSnapHelper
import timber.log.Timber

fun RecyclerView.applySnapToItem(resource: Resources, snapMode: Int) {
    // Drops any existing fling listener so that the new snap helper can install its own.
    onFlingListener = null
    // Text direction comes from the resources' configuration, not from the view's own
    // layoutDirection.
    val isRtl = resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    StartSnapHelper(this, snapMode, rtl = isRtl).apply {
        attachToRecyclerView(this@applySnapToItem)
    }
    isNestedScrollingEnabled = false
}

/**
 * GridLayoutManager extends LinearLayoutManager, so grids match here too. The view can still be
 * null if the position has not been laid out yet.
 */
fun RecyclerView.findFirstCompletelyOrPartiallyVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = findFirstCompletelyOrPartiallyVisibleItemPosition(linearLayoutManager = layoutManager)
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Looks inside the first visible item first. If it has nothing focusable, walks down to later
 * positions and stops at the first one whose view holder is not bound.
 */
fun RecyclerView.findFirstCompletelyOrPartiallyFocusableView(): View? {
    findFirstCompletelyOrPartiallyVisibleItemView()?.let { v ->
        return findFirstFocusableChild(v)
            ?: firstAdapterItemViewBelowNotNull(childOrDescendant = v, filterMap = { findFirstFocusableChild(it) })
    }
    return null
}

/**
 * Returns null when no item fits fully on screen, for example when one item is taller than the
 * list.
 */
fun RecyclerView.findFirstCompletelyVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Counts an item as visible even if only a sliver of it shows.
 */
fun RecyclerView.findFirstVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = layoutManager.findFirstVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Mirrors findFirstCompletelyOrPartiallyVisibleItemView, but for the end of the visible range.
 */
fun RecyclerView.findLastCompletelyOrPartiallyVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = findLastCompletelyOrPartiallyVisibleItemPosition(linearLayoutManager = layoutManager)
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Searches the last visible item and then walks upward. Inside each item it still picks that
 * item's first focusable child.
 */
fun RecyclerView.findLastCompletelyOrPartiallyFocusableView(): View? {
    findLastCompletelyOrPartiallyVisibleItemView()?.let { v ->
        return findFirstFocusableChild(v)
            ?: firstAdapterItemViewAboveNotNull(childOrDescendant = v, filterMap = { findFirstFocusableChild(it) })
    }
    return null
}

/**
 * Like findLastVisibleItemView, except that an item cut off at the edge gives NO_POSITION or an
 * earlier item.
 */
fun RecyclerView.findLastCompletelyVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = layoutManager.findLastCompletelyVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Returns null for layout managers that are not linear.
 */
fun RecyclerView.findLastVisibleItemView(): View? {
    return when (this.layoutManager) {
        is LinearLayoutManager -> {
            val layoutManager = (layoutManager as LinearLayoutManager)
            val pos = layoutManager.findLastVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * Unlike the linear variants, only a GridLayoutManager qualifies; a plain LinearLayoutManager
 * gives null.
 */
fun RecyclerView.findGridLastCompletelyVisibleItem(): View? {
    return when (this.layoutManager) {
        is GridLayoutManager -> {
            val layoutManager = (layoutManager as GridLayoutManager)
            val pos = layoutManager.findLastCompletelyVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) layoutManager.findViewByPosition(pos) else null
        }
        else -> {
            null
        }
    }
}

/**
 * The instant jump puts the target near the screen so the delayed smooth scroll runs a short
 * distance. The default snapMode -1 equals LinearSmoothScroller.SNAP_TO_START.
 */
fun RecyclerView.scrollThenSnapToPosition(
    position: Int,
    snapMode: Int = -1,
    handler: Handler = this.handler,
    delayMillis: Long = 500,
) {
    scrollToPosition(position)
    handler.postDelayed({ this.smoothSnapToPosition(position, snapMode) }, delayMillis)
}

fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = -1) {
    // Overriding both preferences makes snapMode apply whichever way the list is oriented.
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return snapMode
        }

        override fun getVerticalSnapPreference(): Int {
            return snapMode
        }
    }
    // Any failure while starting the scroll is logged and swallowed. A null layout manager does
    // nothing at all.
    try {
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    } catch (throwable: Throwable) {
        Timber.w("smoothSnapToPosition: warning: ${throwable.message}")
    }
}

/**
 * Replays the grid layout: rowOffset is the last span index used in the current row, and an item
 * that does not fit starts a new row at column 0. Example: spanCount 3, span sizes [3,1,1,2],
 * target 2: pos0 fills row 0 (cols 0..2); pos1 starts row 1 at col 0; pos2 takes col 1. The next
 * size 2 plus rowOffset 1 reaches 3, so pos2 ends its row. pos3 opens row 2, so the target is not
 * on the last row. A target out of range gives null.
 */
fun RecyclerView.findGridPosition(targetPosition: Int): GridPosition? {
    val layoutManager = this.layoutManager
    var gmp: GridPosition? = null
    when (layoutManager) {
        is GridLayoutManager -> {
            // A missing adapter or an empty adapter throws instead of returning null.
            val adapter: RecyclerView.Adapter<*>? = this.adapter ?: throw IllegalStateException("Adapter not set yet")
            val itemCount = adapter?.itemCount ?: 0
            if (itemCount == 0) {
                throw IllegalStateException("No item in grid")
            }
            val spanCount = layoutManager.spanCount
            // last span index occupied in the current row
            var rowOffset = -1
            var row = 0
            var isBottomRow: Boolean? = null
            for (pos in 0 until itemCount) {
                val s = layoutManager.spanSizeLookup.getSpanSize(pos)
                // A span wider than the grid could never be placed, so the walk aborts.
                if (s > spanCount) throw IllegalAccessException("Position $pos has a span of $s > $spanCount")
                val col: Int
                if (rowOffset + s > spanCount - 1) {
                    row++
                    col = 0
                    rowOffset = s - 1
                    // After the target is found, the first new row proves it was not the bottom
                    // row, so the walk stops early.
                    if (gmp != null) {
                        // targetPosition position found, and has been exceeded
                        isBottomRow = false
                        break
                    }
                } else {
                    col = rowOffset + 1
                    rowOffset += s
                }
                if (pos == targetPosition) {
                    val nextSpanSize =
                        if (pos < itemCount - 1) {
                            layoutManager.spanSizeLookup.getSpanSize(pos + 1)
                        } else {
                            null
                        }
                    // The target ends its row if it is the last item or the next item would
                    // overflow the row.
                    val isRightMost = (nextSpanSize == null || nextSpanSize + rowOffset >= spanCount)
                    gmp = GridPosition(adapterPos = pos,
                                       rowIndex = row,
                                       colStartInclusive = col,
                                       colEndInclusive = rowOffset,
                                       isLastCellInRow = isRightMost,
                                       isLastRow = false)
                }
            }
            gmp?.apply {
                // When isBottomRow is null, the loop reached the end, so the target is on the last
                // row exactly when its row equals the final row.
                val isLastRow = isBottomRow ?: (rowIndex == row)
                gmp = this.copy(isLastRow = isLastRow)
            }
        }
        else -> throw UnsupportedOperationException("Only works for GridLayoutManager")
    }
    return gmp
}

fun RecyclerView.firstAdapterItemViewAboveNotNull(
    childOrDescendant: View,
    filterMap: (View) -> View? = { view -> view },
): View? {
    // A descendant outside the list gives NO_POSITION, making pos -2 and the loop empty.
    val pos = getChildAdapterPositionFromDescendant(childOrDescendant) - 1
    for (iPos in pos downTo 0) {
        val vh: RecyclerView.ViewHolder? = findViewHolderForAdapterPosition(iPos)
        val v: View = vh?.itemView ?: return null
        // The first item that filterMap maps to non-null wins. An item mapped to null is skipped.
        // An unbound view holder above ends the search with null.
        return filterMap(v) ?: continue
    }
    return null
}

fun RecyclerView.firstAdapterItemViewBelowNotNull(
    childOrDescendant: View,
    filterMap: (View) -> View? = { view -> view },
): View? {
    // With no adapter there is no upper bound, so the search gives null.
    val count = adapter?.itemCount ?: return null
    val pos = getChildAdapterPositionFromDescendant(childOrDescendant)
    for (iPos in pos + 1..count - 1) {
        val vh: RecyclerView.ViewHolder? = findViewHolderForAdapterPosition(iPos)
        // Stops at the first position below that is not laid out, since only bound view holders
        // have views.
        val v: View = vh?.itemView ?: return null
        return filterMap(v) ?: continue
    }
    return null
}

fun RecyclerView.getChildAdapterPositionFromDescendant(view: View?): Int {
    if (view != null) {
        var v: View = view
        // Climbs parents until reaching a direct child of this RecyclerView. A non-View parent,
        // reached when the view is not inside this list, ends with NO_POSITION.
        while (v.parent != this) {
            val vp = v.parent
            v = (vp as? View) ?: return RecyclerView.NO_POSITION
        }
        return getChildAdapterPosition(v)
    } else {
        return RecyclerView.NO_POSITION
    }
}

/**
 * Same climb as getChildAdapterPositionFromDescendant, but returns the item view itself.
 */
fun RecyclerView.getChildAdapterViewFromDescendant(view: View?): View? {
    if (view != null) {
        var v: View = view
        while (v.parent != this) {
            val vp = v.parent
            v = (vp as? View) ?: return null
        }
        return v
    } else {
        return null
    }
}

fun RecyclerView.isChildOnLeftMostCol(child: View): Boolean {
    return isChildOnLeftMostCol(getChildAdapterPosition(child))
}

/**
 * A full-width item is in the left column without a grid walk. Layouts that are not grids count as
 * a single column, so the result is true.
 */
fun RecyclerView.isChildOnLeftMostCol(adapterChildPos: Int): Boolean {
    return when (layoutManager) {
        is GridLayoutManager -> {
            val gridLayoutManager = (layoutManager as GridLayoutManager)
            val spanCount = gridLayoutManager.spanCount
            val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(adapterChildPos)
            if (spanCount == spanSize) {
                true
            } else {
                // Positions that findGridPosition cannot place yield null and therefore false.
                val pos = findGridPosition(adapterChildPos)
                Timber.v("isChildOnLeftMostCol: adapterChildPos=$adapterChildPos cell=$pos")
                pos?.isLeftMostInRow() == true
            }
        }
        else -> {
            true
        }
    }
}

fun RecyclerView.isChildOnRightMostCol(child: View): Boolean {
    return isChildOnRightMostCol(getChildAdapterPosition(child))
}

/**
 * Same shape as isChildOnLeftMostCol, so a full-width item counts as both leftmost and rightmost.
 */
fun RecyclerView.isChildOnRightMostCol(adapterChildPos: Int): Boolean {
    return when (layoutManager) {
        is GridLayoutManager -> {
            val gridLayoutManager = (layoutManager as GridLayoutManager)
            val spanCount = gridLayoutManager.spanCount
            val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(adapterChildPos)
            if (spanCount == spanSize) {
                true
            } else {
                val pos = findGridPosition(adapterChildPos)
                Timber.v("isChildOnRightMostCol: adapterChildPos=$adapterChildPos cell=$pos")
                pos?.isRightMostInRow() == true
            }
        }
        else -> {
            true
        }
    }
}

fun RecyclerView.isChildOnFirstRow(child: View): Boolean {
    // Reads the row from the span lookup's group index rather than walking the grid. A child with
    // no adapter position counts as the first row.
    return when (val lm = layoutManager) {
        is GridLayoutManager -> {
            val pos = getChildAdapterPosition(child)
            return pos == RecyclerView.NO_POSITION || lm.spanSizeLookup.getSpanGroupIndex(pos, lm.spanCount) == 0
        }
        else -> {
            true
        }
    }
}

fun RecyclerView.isLastGridRow(child: View): Boolean {
    return isLastGridRow(getChildAdapterPosition(child))
}

/**
 * Layouts that are not grids answer false, the opposite of the column checks. Positions that
 * findGridPosition cannot place also give false.
 */
fun RecyclerView.isLastGridRow(adapterChildPos: Int): Boolean {
    return when (layoutManager) {
        is GridLayoutManager -> {
            val gridLayoutManager = (layoutManager as GridLayoutManager)
            val spanSize = gridLayoutManager.spanSizeLookup.getSpanSize(adapterChildPos)
            val pos = findGridPosition(adapterChildPos)
            Timber.v("isLastGridRow: adapterChildPos=$adapterChildPos cell=$pos")
            return pos?.isLastRow == true
        }
        else -> {
            false
        }
    }
}

/** [linearLayoutManager]'s first completely, else partly, visible position. */
private fun findFirstCompletelyOrPartiallyVisibleItemPosition(linearLayoutManager: LinearLayoutManager): Int =
    linearLayoutManager.findFirstCompletelyOrPartiallyVisibleItemPosition()

/** [linearLayoutManager]'s last completely, else partly, visible position. */
private fun findLastCompletelyOrPartiallyVisibleItemPosition(linearLayoutManager: LinearLayoutManager): Int =
    linearLayoutManager.findLastCompletelyOrPartiallyVisibleItemPosition()

/** The first D-pad focusable view in [view] or below it. */
private fun findFirstFocusableChild(view: View): View? = view.findFirstFocusableChild()
