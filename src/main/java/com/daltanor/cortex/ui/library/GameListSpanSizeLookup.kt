package com.daltanor.cortex.ui.library

import androidx.recyclerview.widget.GridLayoutManager
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.RecyclerView2

// The first items span a full row; the rest take a single cell
private const val GAME_CARDS_COUNT_THRESHOLD = 4
private const val DEFAULT_SPAN_SIZE = 1

class GameListSpanSizeLookup(private val recyclerView: RecyclerView2) : GridLayoutManager.SpanSizeLookup() {

	/**
	 * Positions 0 to 3 take game_list_grid_row_span cells, read on each call; position 4 onward
	 * takes one.
	 */
	override fun getSpanSize(position: Int) = if (position < GAME_CARDS_COUNT_THRESHOLD)
		recyclerView.resources.getInteger(R.integer.game_list_grid_row_span)
	else DEFAULT_SPAN_SIZE
}
