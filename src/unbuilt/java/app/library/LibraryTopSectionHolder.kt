/*
 * Shows the library's top section: a horizontal row of top-app posters above a radio group that
 * switches between recent and top-played views. bindView must run before the radio group reports
 * changes; it sets items, scroll position and the checked button. onCheckedChanged passes user
 * mode changes to the listener. resolveKeyAction and onFocusChanged handle D-pad focus between the
 * group and the row, and the row snaps to whichever poster gains focus.
 */
package app.library

import android.graphics.Rect
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.GestureAwareRecyclerView
import logging.Logger2 as Logger
import app.zenledor.DpadDirection
import app.zenledor.FocusInterceptor
import app.zenledor.KeyAction
import app.zenledor.KeyAction.FocusViewKeyAction
import app.zenledor.KeyAction.HandledKeyAction
import app.zenledor.KeyAction.IgnoredKeyAction
import app.zenledor.KeyAction.PassthroughKeyAction
import app.zenledor.getTopMarginPx
import app.ui.extensions.getDimensionPx
import app.util.findFocusableInSequence
import app.util.findFocusableView
import app.util.getChildPositionOfDescendant
import app.util.getFirstChild
import app.util.getFirstChildIndex
import app.util.getLastChild
import app.util.getLastChildIndex
import app.util.isAncestorOf
import app.util.isLargeScreen
import app.util.isRtlLocale
import app.util.setBlocksDescendantFocus as setBlockingDescendants
import app.util.setEndInset
import app.util.setPaddingPx
import app.util.setStartInset
import com.daltanor.cortex.utils.applySnapToItem as setStartSnapOffset
import app.util.smoothSnapToPosition

class LibraryTopSectionHolder(
    view: View,
    val listener: AdapterListener
) : RecyclerView.ViewHolder(view), RadioGroup.OnCheckedChangeListener,
    FocusInterceptor {
    /**
     * Set only when the first bind scrolls past the OOBE card; it then stays set, so later binds
     * never reset the scroll position.
     */
    private var bound = false
    /**
     * Starts false, so onCheckedChanged ignores every change until the first bindView ends.
     * bindView clears it while checking a button in code, so that change is not reported back as a
     * user choice.
     */
    private var suppressCheckChanges = false

    private val rbRecent: RadioButton by lazy { itemView.findViewById(R.id.rb_library_recent) }
    private val rbTopPlayed: RadioButton by lazy { itemView.findViewById(R.id.rb_library_top_played) }
    private val rgLibraryViewMode: RadioGroup by lazy { itemView.findViewById(R.id.rg_library_view_mode) }
    /**
     * Lays the row out horizontally, adds edge spacing and applies a snap offset read from
     * resources.
     */
    private val posterRow: GestureAwareRecyclerView = itemView.findViewById<GestureAwareRecyclerView>(R.id.rv_poster_row).apply {
        layoutManager = LinearLayoutManager(itemView.context).apply { orientation = RecyclerView.HORIZONTAL }
        adapter = LibraryTopAppAdapter(listener)
        addItemDecoration(EdgeSpacingDecoration())

        val snapOffset = resources.getDimension(R.dimen.top_app_snap_offset).toInt()
        setStartSnapOffset(resources, snapOffset)
    }
    /**
     * Valid only because posterRow's adapter is always set to a LibraryTopAppAdapter.
     */
    private val topAppAdapter: LibraryTopAppAdapter
        get() = posterRow.adapter as LibraryTopAppAdapter

    /**
     * Any other mode returns null, so no button is checked.
     */
    private fun buttonForMode(mode: LibraryViewMode): RadioButton? = when (mode) {
        LibraryViewMode.Recent -> rbRecent
        LibraryViewMode.TopPlayed -> rbTopPlayed
        else -> null
    }

    private fun applyItems(
        mode: LibraryViewMode,
        list: List<LibraryTopItem>
    ) {
        // If any item is a placeholder, descendant focus is blocked and the row itself is not
        // focusable; otherwise the row can take focus.
        val hasPlaceholder = list.any { it is LibraryTopApp && it.isPlaceholder }
        posterRow.setBlockingDescendants(hasPlaceholder)
        posterRow.isFocusable = hasPlaceholder.not()
        topAppAdapter.update(mode, list)
    }

    override fun onFocusChanged(oldFocus: View?, newFocus: View?) {
        // Ignores focus that leaves this item or lands outside it.
        if (newFocus == null || itemView.isAncestorOf(newFocus).not()) return

        // A focused view outside the poster row gives a negative position, so nothing is snapped.
        val viewPos = posterRow.getChildPositionOfDescendant(newFocus)
        if (viewPos < 0) return

        posterRow.smoothSnapToPosition(viewPos, if (isRtlLocale()) 1 else -1)
    }

    override fun resolveKeyAction(focusedView: View?, keyInput: DpadDirection): KeyAction {
        // Focus arriving from outside: Up goes to the first focusable poster, Down to the radio
        // group, and Left to the last focusable radio button because the children are reversed.
        // Any other key, or no focusable target, falls back to rbRecent.
        if (!itemView.isAncestorOf(focusedView)) {
            val target = when (keyInput) {
                DpadDirection.Up -> posterRow.findFocusableView()
                DpadDirection.Down -> rgLibraryViewMode.findFocusableView()
                DpadDirection.Left -> rgLibraryViewMode.children.toList().asReversed().asSequence().findFocusableInSequence()
                else -> null
            }
            return FocusViewKeyAction(target ?: rbRecent)
        }

        // A single poster under the radio group is reached by pressing Down from rbTopPlayed.
        if (focusedView == rbTopPlayed && keyInput == DpadDirection.Down && posterRow.childCount == 1) {
            return FocusViewKeyAction(posterRow.children.first())
        }

        val isRgLibraryViewMode = rgLibraryViewMode.isAncestorOf(focusedView)
        val isPosterRow = posterRow.isAncestorOf(focusedView)
        val focusedPosition = posterRow.getChildPositionOfDescendant(focusedView)
        // The first and last flags cover both the poster row's edge children and the radio group's
        // first and last buttons.
        val isPosterRowFirstItem =
            focusedPosition == posterRow.getFirstChildIndex() || focusedView == rgLibraryViewMode.getFirstChild()
        val isPosterRowLastItem =
            focusedPosition == posterRow.getLastChildIndex() || focusedView == rgLibraryViewMode.getLastChild()

        val config = itemView.context
        return when {
            keyInput == DpadDirection.Left && isPosterRowFirstItem -> PassthroughKeyAction()
            // At the right edge, large screens swallow the key; others pass it on.
            keyInput == DpadDirection.Right && isPosterRowLastItem -> if (config.isLargeScreen) IgnoredKeyAction() else PassthroughKeyAction()
            // && binds tighter than ||, so this is (Up inside the group) or (Down inside the row).
            keyInput == DpadDirection.Up && isRgLibraryViewMode || keyInput == DpadDirection.Down && isPosterRow -> IgnoredKeyAction()
            else -> HandledKeyAction()
        }
    }

    fun bindView(
        libraryViewMode: LibraryViewMode,
        libraryTopItems: List<LibraryTopItem>
    ) {
        (itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride = this

        itemView.setPaddingPx(top = itemView.context.getTopMarginPx())

        rgLibraryViewMode.setOnCheckedChangeListener(this)

        val oobeCard = libraryTopItems.filterIsInstance<OOBECard>().firstOrNull()
        Logger.i("bindView: ts=${oobeCard?.viewTimestamp ?: 0L} topAppAdapter.getItemCount()=${topAppAdapter.itemCount}")
        // Initial scroll position is applied only until the row has been scrolled past the OOBE card once
        if (bound.not()) {
            // itemCount is read before applyItems below, so it counts the previous update's items.
            // For example, with 3 items and a card viewed earlier, the row scrolls to position 1.
            if (oobeCard != null && oobeCard.viewTimestamp > 0L && topAppAdapter.itemCount > 2) {
                val offset = itemView.resources.getDimension(R.dimen.top_app_scroll_offset).toInt()
                (posterRow.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(1, offset)
                bound = true
            } else {
                (posterRow.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            }
        }

        applyItems(libraryViewMode, libraryTopItems)

        suppressCheckChanges = false
        // Checking in code while the flag is false fires onCheckedChanged, but the change is not
        // forwarded. Setting the flag afterwards lets later taps through.
        buttonForMode(libraryViewMode)?.isChecked = true
        suppressCheckChanges = true
    }

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        if (!suppressCheckChanges) return

        val mode = when (checkedId) {
            R.id.rb_library_recent -> LibraryViewMode.Recent
            R.id.rb_library_top_played -> LibraryViewMode.TopPlayed
            else -> null
        }
        // Unknown ids give null and are not forwarded.
        mode?.let(listener::onViewModeSelected)
    }

    private inner class EdgeSpacingDecoration : RecyclerView.ItemDecoration() {
        private val startMargin by lazy {
            itemView.resources.getDimensionPx(R.dimen.top_app_first_item_start_margin)
        }

        private val horizontalMargin by lazy {
            itemView.resources.getDimensionPx(R.dimen.top_app_horizontal_margin)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Views whose layout params are not RecyclerView.LayoutParams get no offsets.
            val position = view.layoutParams.let { it as? RecyclerView.LayoutParams }?.viewAdapterPosition ?: return
            val itemCount = parent.adapter?.itemCount ?: 0
            val lastPosition = itemCount - 1

            // Example with 3 items: position 0 gets end startMargin and start horizontalMargin,
            // position 1 start horizontalMargin, position 2 start startMargin. A single item gets
            // startMargin on both sides.
            if (position == 0) {
                outRect.setEndInset(view.resources, startMargin.toInt())
            }

            if (position == lastPosition) {
                outRect.setStartInset(view.resources, startMargin.toInt())
            } else {
                outRect.setStartInset(view.resources, horizontalMargin.toInt())
            }
        }
    }
}
