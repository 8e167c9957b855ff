/*
 * Builds a WrapGridLayoutManager whose span count comes from the game_list_grid_row_span integer
 * resource.
 */
package app.di2

import android.content.Context
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.WrapGridLayoutManager

class GridLayoutFactory {

    fun createGridLayoutManager(context: Context): WrapGridLayoutManager {
        val itemSpan = context.resources.getInteger(R.integer.game_list_grid_row_span)
        val layoutManager: WrapGridLayoutManager = WrapGridLayoutManager(context, itemSpan)
        // Prefetches three items when this grid sits inside another RecyclerView.
        layoutManager.initialPrefetchItemCount = 3

        return layoutManager
    }

    companion object
}
