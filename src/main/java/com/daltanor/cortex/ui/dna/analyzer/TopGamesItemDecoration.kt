/*
 * Spaces the top-games items. The first item gets the container's start margin, and every item
 * except the last gets one gap at its end. This matches the count-minus-one gaps that
 * TopGamesAdapter subtracts when it sizes the items.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.utils.setEnd
import com.daltanor.cortex.utils.setStart

class TopGamesItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterItemCount = parent.adapter?.itemCount ?: 0
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewAdapterPosition

        // With three items, positions 0 and 1 get the gap and position 2 gets none, so there are
        // two gaps in all.
        val dividerMargin = if (position == adapterItemCount - 1) {
            0
        } else {
            context.resources.getDimension(R.dimen.analyzer_top_games_icon_horizontal_gap).toInt()
        }

        //recyclerView layout start margin
        val startMargin = if (position == 0) {
            context.resources.getDimension(R.dimen.analyzer_container_horizontal_margin).toInt()
        } else {
            0
        }

        outRect.setStart(view.resources, startMargin)
        outRect.setEnd(view.resources, dividerMargin)
    }
}
