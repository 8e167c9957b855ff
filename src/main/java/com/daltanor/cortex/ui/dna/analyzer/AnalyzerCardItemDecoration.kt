package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.utils.setEnd
import com.daltanor.cortex.utils.setStart

/**
 * Margin ItemDecoration for the analyzer cards: half the grid spacing on each side of an item,
 * and the full grid spacing at the start of the first item and the end of the last item.
 */
class AnalyzerCardItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val horizontalGridSpacingPx =
        context.resources.resToPx(R.dimen.analyzer_card_margin).toInt()
    private val gridSize: Int = context.resources.getInteger(R.integer.analyzer_cards_per_row)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // With no adapter the item count falls back to 0, so the last-item check below compares
        // against -1.
        val adapterSize = parent.adapter?.itemCount ?: 0
        // Get the item index from the RecyclerView LayoutParams
        val itemIndex = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition

        // Give half margin to each side of the item (since a margin only decorates one side of an item)
        outRect.setStart(view.resources, horizontalGridSpacingPx / 2)
        // Neighbouring cards each give half, so the gap between them equals the outer inset. An
        // odd spacing loses a pixel: 15px gives 7px per side and a 14px gap.
        outRect.setEnd(view.resources, horizontalGridSpacingPx / 2)

        // Give inset on the sides
        if (itemIndex == 0) outRect.setStart(view.resources, horizontalGridSpacingPx)
        // A lone item is both first and last, so it gets the full spacing on both sides.
        if (itemIndex == adapterSize - 1) outRect.setEnd(
            view.resources,
            horizontalGridSpacingPx
        )
    }
}
