/*
 * Sets spacing around each item of a RecyclerView grid. Each item's column comes from its adapter
 * position modulo the span count read from resources. The horizontal margin is split between the
 * start and end insets according to that column. Items in the first row get a top margin, and
 * every item gets a bottom margin.
 */
package applist

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.getDimensionPx
import app.util.setEndInset
import app.util.setStartInset
import com.daltanor.cortex.R

class GridSpacingDecoration(context: Context) :
    RecyclerView.ItemDecoration() {
    private val verticalMargin =
        context.resources.getDimensionPx(R.dimen.game_list_margin_vertical).toInt()
    private val horizontalMargin =
        context.resources.getDimensionPx(R.dimen.game_list_margin_horizontal).toInt()
    private val spanCount = context.resources.getInteger(R.integer.game_list_grid_row_span)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val column = position % spanCount

        // With spanCount 3 and a margin of 30, columns 0, 1 and 2 get start/end insets of 10/30,
        // 20/20 and 30/10.
        outRect.setEndInset(view.resources, horizontalMargin - column * horizontalMargin / spanCount)
        outRect.setStartInset(
            view.resources,
            (column + 1) * horizontalMargin / spanCount
        )

        if (position < spanCount) {
            outRect.top = verticalMargin
        }

        outRect.bottom = verticalMargin
    }
}
