/*
 * Gives each item in the daily banner list half of the banner item spacing on its start and end
 * sides, so neighbouring items end up one full spacing apart.
 */
package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import app.ui.extensions.getDimensionPx
import kotlin.math.roundToInt
import app.util.setEndInset
import app.util.setStartInset

class DailyBannerItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The spacing is halved and rounded so that the two neighbours' insets add up to the full
        // gap. For example, 16px gives 8 per side, and 15px gives 7.5, which rounds to 8, for a
        // 16px gap.
        val margin = (context.resources.getDimensionPx(R.dimen.daily_banner_item_space) / 2f).roundToInt()
        outRect.setEndInset(view.resources, margin)
        outRect.setStartInset(view.resources, margin)
    }
}
