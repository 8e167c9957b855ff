/*
 * Extension functions on RecyclerView that locate item views at the edges of the visible range,
 * scroll or snap to an adapter position, and walk from any descendant up to its item and across
 * neighbouring items to find focusable views. Grid placement questions (last row, leftmost or
 * rightmost column) go through getGridCellAt, which replays span sizes from adapter position 0.
 * The View-taking variants first convert the view to an adapter position. No state is kept between
 * calls; every result depends on the layout manager and adapter attached at call time.
 */
package app.util

import android.content.res.Resources
import android.os.Handler
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.widget.CarouselSnapHelper
import logging.Logger2
import com.daltanor.cortex.utils.GridPosition

/**
 * getGridCellAt throws when there is no adapter, the adapter is empty, or a span exceeds
 * spanCount. Every such failure is logged and read as "not in the last row".
 */
inline fun RecyclerView.isChildInLastGridRow(child: View): Boolean {
    return try {
        val childAdapterPosition = getChildAdapterPosition(child)
        isLastGridRow(childAdapterPosition)
    } catch (err: Throwable) {
        Logger2.error(err)
        false
    }
}

/**
 * Only grid layouts are checked; any other layout manager gives false. Exceptions from
 * getGridCellAt propagate to the caller here, and each call logs at info level.
 */
fun RecyclerView.isLastGridRow(position: Int): Boolean {
    val layoutManager = this.layoutManager
    if (layoutManager is GridLayoutManager) {
        val cell = getGridCellAt(position)
        Logger2.info("isLastGridRow: adapterChildPos=$position cell=$cell")
        return (cell != null && cell.isLastRow)
    } else {
        return false
    }
}

/**
 * @param position adapter position to scroll to and then snap to
 * @param snapPreference either [LinearSmoothScroller.SNAP_TO_START] or [LinearSmoothScroller.SNAP_TO_END]
 * @param handler used to post the snap operation
 * @param snapDelayMs delay between the scroll and snap operations
 */
fun RecyclerView.scrollThenSnapToPosition(
    position: Int,
    snapPreference: Int = LinearSmoothScroller.SNAP_TO_START,
    handler: Handler = this.handler,
    snapDelayMs: Long = 500
) {
    // The instant jump brings the target near the viewport first. After the delay, the posted
    // smooth snap only has to align it to the start or end.
    scrollToPosition(position)
    handler.postDelayed({ smoothSnapToPosition(position, snapPreference) }, snapDelayMs)
}

/**
 * With no layout manager the safe call does nothing. Any exception from starting the scroll is
 * logged as a warning and not rethrown.
 */
inline fun RecyclerView.smoothCenterScrollToPosition(position: Int) {
    val smoothScroller = CenterSmoothScroller(context)
    try {
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    } catch (e: Throwable) {
        Logger2.warn("smoothCenterScrollToPosition: warning: ${e.message}")
    }
}


fun RecyclerView.smoothSnapToPosition(position: Int, snapPreference: Int = LinearSmoothScroller.SNAP_TO_START) {
    // The same preference is returned for both axes, so the snap works for horizontal and vertical
    // lists alike.
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference() = snapPreference
        override fun getVerticalSnapPreference() = snapPreference
    }
    try {
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    } catch (e: Throwable) {
        Logger2.warn("smoothSnapToPosition: warning: ${e.message}")
    }
}

inline fun RecyclerView.getFirstRowEdgeView(): View? {
    val layoutManager = this.layoutManager as? GridLayoutManager ?: return null
    // Children are indexed in attached order, not by adapter position. With fewer than spanCount
    // children attached, elementAt throws instead of returning null.
    return if (isLtrLocale()) {
        children.elementAt(0)
    } else {
        children.elementAt(layoutManager.spanCount - 1)
    }
}

inline fun RecyclerView.getLastRowEdgeView(): View? {
    val layoutManager = this.layoutManager as? GridLayoutManager ?: return null
    // Mirror of getFirstRowEdgeView: in LTR the last cell of the first attached row is at index
    // spanCount - 1.
    return if (isLtrLocale()) {
        children.elementAt(layoutManager.spanCount - 1)
    } else {
        children.elementAt(0)
    }
}

fun RecyclerView.attachCarouselSnapHelper(
    resource: Resources,
    peekWidth: Int
) {
    // Clear the current fling listener before attaching the snap helper.
    onFlingListener = null
    val isReversed = resource.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    val carouselSnapHelper = CarouselSnapHelper(
        this,
        peekWidth,
        isReversed
    )
    // SnapHelper.attachToRecyclerView throws when an OnFlingListener is already set, which is why
    // the listener is cleared first.
    carouselSnapHelper.attachToRecyclerView(this)

    // With nested scrolling off, scrolls of this list are not dispatched to a nested-scrolling
    // parent.
    isNestedScrollingEnabled = false
}

val RecyclerView.linearStartChildOrDescendant: View? get() {
    // Focusable view of the first visible item, else of the next item that has one.
    val startChild = linearAnchorStartView ?: return null
    return startChild.findFocusableView()
        ?: findNextMatchingChild(startChild) { it.findFocusableView() }
}

/**
 * GridLayoutManager extends LinearLayoutManager, so grids also match this branch. Null is returned
 * when nothing is visible or the position has no laid-out view.
 */
val RecyclerView.linearAnchorStartView get() = when (val lm = layoutManager) {
    is LinearLayoutManager -> {
        val startPos = lm.findFirstVisiblePosition()
        if (startPos != RecyclerView.NO_POSITION) lm.findViewByPosition(startPos) else null
    }
    else -> null
}

inline fun RecyclerView.getLinearFirstCompletelyVisibleView() =
    when (val lm = layoutManager) {
        is LinearLayoutManager -> {
            val pos = lm.findFirstCompletelyVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) lm.findViewByPosition(pos) else null
        }
        else -> null
    }

inline fun RecyclerView.getLinearFirstVisibleView() =
    when (val lm = layoutManager) {
        is LinearLayoutManager -> {
            val pos = lm.findFirstVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) lm.findViewByPosition(pos) else null
        }
        else -> null
    }

inline fun RecyclerView.getGridLastCompletelyVisibleView() =
    when (val lm = layoutManager) {
        is GridLayoutManager -> {
            val pos = lm.findLastCompletelyVisibleItemPosition()
            if (pos != RecyclerView.NO_POSITION) lm.findViewByPosition(pos) else null
        }
        else -> null
    }

/**
 * Throws when the layout manager is not a grid, the adapter is missing or empty, or a span is
 * wider than spanCount. Returns null when position is never reached in 0 until itemCount.
 */
fun RecyclerView.getGridCellAt(position: Int): GridPosition? {
    val layoutManager = layoutManager as? GridLayoutManager ?:
        throw UnsupportedOperationException("Only works for GridLayoutManager")
    val adapterCount = adapter?.itemCount ?: throw IllegalStateException("Adapter not set yet")
    if (adapterCount == 0) throw IllegalStateException("No item in grid")

    val rowSpan = layoutManager.spanCount
    var isLastRow: Boolean? = null

    // filledRowSpan is the column index of the last span used in the current row. Starting at -1
    // lets the first item land in row 0 at column 0.
    var filledRowSpan = -1
    var rowIndex = 0
    var cellIndexInRow = 0
    var gridPosition: GridPosition? = null
    // Trace with spanCount 3 and four items of span 1: positions 0, 1 and 2 fill columns 0 to 2 of
    // row 0, and position 3 overflows (2 + 1 > 2), so it opens row 1 at column 0.
    for (adapterChildPos in 0 until adapterCount) {
        val span = layoutManager.spanSizeLookup.getSpanSize(adapterChildPos)
        if (span > rowSpan)
            throw IllegalAccessException("Position $adapterChildPos has a span of $span > $rowSpan")

        // reset span cursor on next row
        if (filledRowSpan + span > rowSpan - 1) {
            ++rowIndex
            filledRowSpan = span - 1
            cellIndexInRow = 0
            // the cell was already found and a new row starts, so its row is not the last one
            if (gridPosition != null) {
                isLastRow = false
                break
            }
        } else {
            ++filledRowSpan
            cellIndexInRow = filledRowSpan
            filledRowSpan += span - 1
        }

        if (adapterChildPos == position) {
            val validAdapterChildPos = adapterChildPos < adapterCount - 1
            val nextSpan = when (validAdapterChildPos) {
                true -> layoutManager.spanSizeLookup.getSpanSize(adapterChildPos + 1)
                false -> null
            }
            val currentEnd = filledRowSpan
            // The cell is trailing when the next item cannot start at currentEnd + 1 and still
            // fit. For example, currentEnd 1 with a next span of 2 gives 3 >= 3, so it is
            // trailing. The last adapter item is always trailing.
            val isTrailing = nextSpan == null || (nextSpan + currentEnd >= rowSpan)
            gridPosition = GridPosition(
                adapterChildPos,
                rowIndex,
                cellIndexInRow,
                currentEnd,
                isTrailing,
                false
            )
        }
    }

    // When the loop finishes without a later row starting, the cell is in the last row only if the
    // final rowIndex equals its own.
    return gridPosition?.copy(
        isLastRow = isLastRow ?: (rowIndex == gridPosition.rowIndex)
    )
}

inline fun RecyclerView.getLinearLastCompletelyVisibleView() = when (val lm = layoutManager) {
    is LinearLayoutManager -> {
        val pos = lm.findLastCompletelyVisibleItemPosition()
        if (pos != RecyclerView.NO_POSITION) lm.findViewByPosition(pos) else null
    }
    else -> null
}

inline fun RecyclerView.getLinearLastVisibleView() = when (val lm = layoutManager) {
    is LinearLayoutManager -> {
        val pos = lm.findLastVisibleItemPosition()
        if (pos != RecyclerView.NO_POSITION) lm.findViewByPosition(pos) else null
    }
    else -> null
}

fun RecyclerView.getNextLinearChildOrDescendant(): View? {
    // Focusable view of the last visible item, else of the closest previous item that has one.
    val endChild = linearEndAnchorView ?: return null
    return endChild.findFocusableView()
        ?: findPreviousMatchingChild(endChild) { it.findFocusableView() }
}

val RecyclerView.linearEndAnchorView get() = when (val lm = layoutManager) {
    is LinearLayoutManager -> {
        val endPos = lm.findLastVisiblePosition()
        if (endPos != RecyclerView.NO_POSITION) lm.findViewByPosition(endPos) else null
    }
    else -> null
}

fun RecyclerView.findPreviousMatchingChild(
    childOrDescendant: View,
    filterMap: (View) -> View? = { it }
): View? {
    // NO_POSITION (-1) skips the loop and gives null. The walk stops with null at the first
    // position that has no view holder, so only contiguous laid-out items are searched.
    var adapterChildPos = getChildPositionOfDescendant(childOrDescendant)
    while (adapterChildPos > 0) {
        --adapterChildPos
        val prevChild = findViewHolderForAdapterPosition(adapterChildPos)?.itemView ?: return null
        // filterMap returning null means "skip this item and keep going"; any non-null result is
        // returned as is.
        when (val filteredChild = filterMap(prevChild)) {
            null -> continue
            else -> return filteredChild
        }
    }

    return null
}

fun RecyclerView.findNextMatchingChild(
    childOrDescendant: View,
    filterMap: (View) -> View? = { it }
): View? {
    val adapterCount = adapter?.itemCount ?: return null
    // If the descendant is not inside this list, the start is NO_POSITION (-1), so the first step
    // checks position 0.
    var adapterChildPos = getChildPositionOfDescendant(childOrDescendant)
    while (adapterChildPos < adapterCount) {
        ++adapterChildPos
        if (adapterChildPos > adapterCount - 1) return null

        // Like the backward walk, a position without a laid-out view holder ends the search with
        // null instead of skipping ahead.
        val nextChild = findViewHolderForAdapterPosition(adapterChildPos)?.itemView ?: return null
        when (val filteredChild = filterMap(nextChild)) {
            null -> continue
            else -> return filteredChild
        }
    }

    return null
}

fun RecyclerView.getChildPositionOfDescendant(childOrDescendant: View?): Int {
    // Climbs parent links until reaching a direct child of this RecyclerView. A chain that leaves
    // the view tree first yields NO_POSITION.
    var descendant = childOrDescendant ?: return RecyclerView.NO_POSITION
    // e.g. RecyclerView -> FrameLayout -> Button, starting from [Button]
    while (descendant.parent != this) {
        // parent will be FrameLayout
        descendant = descendant.parent as? View ?: return RecyclerView.NO_POSITION
    }

    return getChildAdapterPosition(descendant)
}

inline fun RecyclerView.getDirectChildOf(
    childOrDescendant: View?
): View? {
    var child = childOrDescendant ?: return null
    // Same climb as getChildPositionOfDescendant, but returns the item view itself, or null when
    // the view is not inside this list.
    while (child.parent != this) {
        child = child.parent as? View ?: return null
    }
    return child
}

inline fun RecyclerView.isChildInFirstGridRow(child: View): Boolean {
    // Non-grid layouts are treated as a single row, so every child counts as being in the first
    // row.
    val gridLayoutManager =
        this.layoutManager as? GridLayoutManager ?: return true
    val adapterChildPos = getChildAdapterPosition(child)
    // Counts spans through the span size lookup. NO_POSITION (-1) also returns true.
    return adapterChildPos == RecyclerView.NO_POSITION ||
        gridLayoutManager.spanSizeLookup.getSpanGroupIndex(adapterChildPos, gridLayoutManager.spanCount) == 0
}

fun RecyclerView.isChildOnLeftMostColumn(position: Int): Boolean {
    val layoutManager = this.layoutManager
    if (layoutManager is GridLayoutManager) {
        // An item spanning the full width occupies both edge columns, so it skips the full scan in
        // getGridCellAt. Exceptions from that scan are not caught here.
        if (layoutManager.spanCount == layoutManager.spanSizeLookup.getSpanSize(position)) {
            return true
        }

        val cell = getGridCellAt(position)
        Logger2.info("isChildOnLeftMostCol: adapterChildPos=$position cell=$cell")

        return cell != null && cell.isLeftMostInRow()
    } else return true
}

inline infix fun RecyclerView.isChildOnLeftMostColumn(child: View): Boolean {
    // A detached child gives NO_POSITION, which getGridCellAt never matches, so the result is
    // false unless the full-span check already returned true.
    return isChildOnLeftMostColumn(getChildAdapterPosition(child))
}

fun RecyclerView.isChildOnRightMostColumn(position: Int): Boolean {
    val layoutManager = this.layoutManager
    if (layoutManager is GridLayoutManager) {
        // Same shortcut as the leftmost check: a full-width item is both the leftmost and
        // rightmost cell of its row.
        if (layoutManager.spanCount == layoutManager.spanSizeLookup.getSpanSize(position)) {
            return true
        }

        val cell = getGridCellAt(position)
        Logger2.info("isChildOnRightMostCol: adapterChildPos=$position cell=$cell")

        return cell != null && cell.isRightMostInRow()
    } else return true
}

inline infix fun RecyclerView.isChildOnRightMostColumn(child: View): Boolean {
    return isChildOnRightMostColumn(getChildAdapterPosition(child))
}

fun RecyclerView.isSpanFitInRow(position: Int): Boolean {
    val layoutManager =
        this.layoutManager as? GridLayoutManager ?: return false
    val rowSpan = layoutManager.spanCount
    // Sums spans from position 0 through position. Example: spanCount 3 with spans of 1 gives true
    // for position 2 (3 <= 3) and false for position 3 (4 > 3). A position of -1 sums an empty
    // range to 0 and gives true.
    val spanFilled = (0..position).sumBy {
        layoutManager.spanSizeLookup.getSpanSize(it)
    }
    return spanFilled <= rowSpan
}

inline fun RecyclerView.isChildSpanFitInRow(child: View): Boolean {
    // Exceptions from reading span sizes are logged and read as "does not fit".
    return try {
        val childAdapterPosition = getChildAdapterPosition(child)
        isSpanFitInRow(childAdapterPosition)
    } catch (e: Throwable) {
        Logger2.error(e)
        false
    }
}
