/*
 * Binds the library's top row, which holds a horizontal, snapping poster list fed by
 * LibraryTopAppAdapter and a radio group that picks the Recent or TopPlayed view mode. bindView
 * routes D-pad keys back to this holder, scrolls the row once, pushes the new items into the
 * adapter, then checks the matching radio button. User taps on the radio group reach the listener
 * through onCheckedChanged, but programmatic checks made during binding are filtered out by
 * isCheckChangedEnabled. dispatchKeyEvent decides where focus enters the row and when a key press
 * leaves it.
 */
package com.daltanor.cortex.ui.library

import android.content.res.Resources
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.models.LibraryViewMode
import com.daltanor.cortex.models.ui.LibraryTopApp
import com.daltanor.cortex.models.ui.LibraryTopItem
import com.daltanor.cortex.models.ui.OOBECard
import com.daltanor.cortex.ui.main.KeyAction
import com.daltanor.cortex.ui.main.KeyInput
import com.daltanor.cortex.ui.main.KeyInputOverride
import com.daltanor.cortex.utils.ActivityUtils
import com.daltanor.cortex.utils.applySnapToItem
import com.daltanor.cortex.utils.findFirstFocusable
import com.daltanor.cortex.utils.findFirstFocusableChild
import com.daltanor.cortex.utils.getChildAdapterPositionFromDescendant
import com.daltanor.cortex.utils.isAncestorOf
import com.daltanor.cortex.utils.isConfigurationRTL
import com.daltanor.cortex.utils.leftMostChild
import com.daltanor.cortex.utils.leftMostPos
import com.daltanor.cortex.utils.rightMostChild
import com.daltanor.cortex.utils.rightMostPos
import com.daltanor.cortex.utils.setBlockDescendantsFocus
import com.daltanor.cortex.widget.ConstraintLayoutWithKeyInputOverride
import com.daltanor.cortex.widget.GestureAwareRecyclerView

import kotlin.math.roundToInt

import timber.log.Timber

class TopGamesViewHolder(
    val resources: Resources,
    inflatedView: View,
    val listener: LibraryAdapterListener
) :
    RecyclerView.ViewHolder(inflatedView),
    RadioGroup.OnCheckedChangeListener,
    KeyInputOverride {
    /**
     * Starts false, so radio checks made before the first bindView are not reported; bindView
     * turns it off and on again around its own check.
     */
    private var isCheckChangedEnabled = false

    private val posterRowContainer = itemView.findViewById<ConstraintLayout>(R.id.poster_row_container)
    private val rbRecent = itemView.findViewById<RadioButton>(R.id.rb_library_recent)
    private val rbTopPlayed = itemView.findViewById<RadioButton>(R.id.rb_library_top_played)
    private val recyclerView = itemView.findViewById<GestureAwareRecyclerView>(R.id.rv_poster_row)
    private val rgLibraryViewMode = itemView.findViewById<RadioGroup>(R.id.rg_library_view_mode)

    private val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(itemView.context)

    init {
        linearLayoutManager.orientation =
            LinearLayoutManager.HORIZONTAL
        val shouldReverseLayout: Boolean = resources.isConfigurationRTL()
        // Two and a half start/end margins, rounded; for example, a 16px margin gives an offset of
        // 40px.
        val centerItemOffset = (resources.getDimension(R.dimen.game_list_margin_start_end) * 2.5f).roundToInt()
        recyclerView.applySnapToItem(resources, centerItemOffset)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = LibraryTopAppAdapter(itemView.resources, listener)
        recyclerView.addItemDecoration(LibraryPosterItemDecoration(itemView.context))

        // Registered last, after the list is fully set up.
        rgLibraryViewMode.setOnCheckedChangeListener(this)
    }

    /**
     * Any other mode yields null, and bindView then leaves the radio buttons as they are.
     */
    private fun getRadioButton(mode: LibraryViewMode): RadioButton? {
        return when (mode) {
            LibraryViewMode.Recent -> rbRecent
            LibraryViewMode.TopPlayed -> rbTopPlayed
            else -> null
        }
    }

    private fun getTopAppAdapter() = recyclerView.adapter as LibraryTopAppAdapter

    private fun updateDataSet(mode: LibraryViewMode, list: List<LibraryTopItem>) {
        // One placeholder entry is enough to treat the whole row as a placeholder.
        val isPlaceholder = list.any { it is LibraryTopApp && it.isPlaceholder }

        /** When showing the placeholder, remove focus attributes. */
        recyclerView.setBlockDescendantsFocus(isPlaceholder)

        /** Also make the list itself unfocusable while the placeholder is shown. */
        recyclerView.isFocusable = !isPlaceholder

        getTopAppAdapter().updateDataSet(mode, list)
        getTopAppAdapter().notifyDataSetChanged()
    }

    /**
     * Only becomes true once the row has actually scrolled past the OOBE card, so until then every
     * bind resets the row to position 0.
     */
    private var hasAutoScrolled = false
    fun bindView(libraryViewMode: LibraryViewMode, libraryTopItems: List<LibraryTopItem>) {
        (itemView as? ConstraintLayoutWithKeyInputOverride)?.keyInputOverride = this

        // Read before updateDataSet, so it reflects the adapter's previous items; singleOrNull
        // gives null when there are zero or several OOBE cards.
        val oobeCard = getTopAppAdapter().getItemsWithType(OOBECard::class.java).singleOrNull()
        // Twice the margin in pixels; for example, a 16px margin gives 32.
        val margin = 2 * resources.resToPx(R.dimen.game_list_margin_start_end).toInt()
        Timber.d("bindView: ts=${oobeCard?.viewTimestamp ?: 0L} " +
                "topAppAdapter.getItemCount()=${getTopAppAdapter().itemCount}")
        if (!hasAutoScrolled) {
            // First time we scroll past the OOBE card if it is first
            if (oobeCard != null && oobeCard.viewTimestamp > 0 && getTopAppAdapter().itemCount > 2) {
                // Puts item 1 at the left edge with a margin of inset, which leaves the OOBE card
                // at position 0 off-screen to the left.
                linearLayoutManager.scrollToPositionWithOffset(1, margin)
                hasAutoScrolled = true
            } else {
                linearLayoutManager.scrollToPositionWithOffset(0, 0)
            }
        }

        updateDataSet(libraryViewMode, libraryTopItems)

        // The listener is muted so that checking the button to match the bound mode is not
        // reported back as a user mode change.
        isCheckChangedEnabled = false
        getRadioButton(libraryViewMode)?.let { it.isChecked = true }
        isCheckChangedEnabled = true
    }

    /**
     * When child lies outside this row, focus is entering from elsewhere: Up lands on the first
     * focusable poster, Down lands on the first focusable radio button, Left lands on the last
     * focusable radio button (the children are reversed), and anything else, or a failed search,
     * falls back to rbRecent.
     */
    override fun dispatchKeyEvent(child: View?, keyInput: KeyInput): KeyAction {
        if (!itemView.isAncestorOf(child)) {
            val focusChild = when(keyInput) {
                KeyInput.Up -> recyclerView.findFirstFocusableChild()
                KeyInput.Down -> rgLibraryViewMode.findFirstFocusableChild()
                KeyInput.Left -> rgLibraryViewMode.children
                    .toList()
                    .reversed()
                    .asSequence()
                    .findFirstFocusable()
                else -> null
            }
            return KeyAction.RequestFocus(focusChild ?: rbRecent)
        }

        with (itemView.context) {
            val radioContainerHasFocus = rgLibraryViewMode.isAncestorOf(child)
            val recentListHasFocus = recyclerView.isAncestorOf(child)

            // The same test serves both containers, because a child belongs to only one of them.
            val isChildLeftmostItem = recyclerView.getChildAdapterPositionFromDescendant(child) == recyclerView.leftMostPos()
                    || rgLibraryViewMode.leftMostChild() == child
            val isChildRightmostItem = recyclerView.getChildAdapterPositionFromDescendant(child) == recyclerView.rightMostPos()
                    || rgLibraryViewMode.rightMostChild() == child

            // Left at the leftmost item is ignored; Right at the rightmost item goes to the parent
            // only in landscape; Up from the radios or Down from the posters goes to the parent;
            // every other key is left to the system.
            return when {
                keyInput == KeyInput.Left && isChildLeftmostItem -> {
                    KeyAction.Ignore()
                }
                keyInput == KeyInput.Right && isChildRightmostItem -> {
                    if (ActivityUtils.isLandscape(this)) KeyAction.Parent()
                    else KeyAction.Ignore()
                }
                ((keyInput == KeyInput.Up && radioContainerHasFocus)
                        || (keyInput == KeyInput.Down && recentListHasFocus)) -> KeyAction.Parent()
                else -> KeyAction.System()
            }
        }
    }

    /**
     * Read from the adapter, not from the radio group.
     */
    val libraryViewMode: LibraryViewMode
        get() = getTopAppAdapter().libraryViewMode

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Unknown ids are ignored.
        if (!isCheckChangedEnabled) return
        when (checkedId) {
            R.id.rb_library_recent -> listener.onLibraryViewModeChanged(LibraryViewMode.Recent)
            R.id.rb_library_top_played -> listener.onLibraryViewModeChanged(LibraryViewMode.TopPlayed)
            else -> null
        }
    }
}
