/*
 * Spaces the items of a grid whose column count comes from resources. Horizontal spacing is split
 * across each item's start and end so that every inner gap adds up to one full spacing. Vertical
 * spacing goes below every item and above the first row only.
 */
package com.daltanor.cortex.ui.library.applist

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.daltanor.cortex.R
import com.daltanor.cortex.extensions.resToPx
import com.daltanor.cortex.utils.setEnd
import com.daltanor.cortex.utils.setStart

class AppListItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val mVerticalGridSpacingPx: Int =
        context.resources.resToPx(R.dimen.game_list_margin_vertical).toInt()
    private val mHorizontalGridSpacingPx: Int =
        context.resources.resToPx(R.dimen.game_list_margin_horizontal).toInt()
    private val mGridSize = context.resources.getInteger(R.integer.game_list_grid_row_span)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val column = position % mGridSize

        // Integer math with spacing 24 and 3 columns: column 0 gets start 24 and end 8, column 1
        // gets 16 and 16, and column 2 gets 8 and 24, so each gap between neighbours adds up to
        // 24.
        val marginStart = mHorizontalGridSpacingPx - column * mHorizontalGridSpacingPx / mGridSize
        val marginEnd = (column + 1) * mHorizontalGridSpacingPx / mGridSize
        outRect.setStart(view.resources, marginStart)
        outRect.setEnd(view.resources, marginEnd)

        // Top margin for the first row only
        if (position < mGridSize) {
            outRect.top = mVerticalGridSpacingPx
        }
        outRect.bottom = mVerticalGridSpacingPx
    }
}
