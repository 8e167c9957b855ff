/*
 * Epoxy model for a placeholder career row that only styles itself by position. Rows alternate
 * between two grey colors, and on large screens they also swap their two horizontal margins. The
 * position attribute has to be set for each row for the pattern to appear, and the holder binds
 * the container FrameLayout from adapter_career_stub.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.FrameLayout
import app.dialog2.ViewBoundModel
import app.ui.extensions.getDimensionPx
import app.util.getColorCompat
import app.util.isLargeScreen
import app.util.setMargins
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R

@EpoxyModelClass
abstract class StripedCareerModel : EpoxyModelWithHolder<StripedCareerModel.StripedCareerHolder>() {

    @EpoxyAttribute
    var position: Int = 0

    override fun bind(holder: StripedCareerHolder) {
        // Even and odd rows get mirrored margins on large screens and alternating backgrounds
        if (holder.itemView.context.isLargeScreen()) {
            // Even positions put app_margin_3x on the left and career_row_margin_horizontal on the
            // right, and odd positions mirror this. Margins are left untouched on screens that are
            // not large.
            if (position % 2 == 0) {
                holder.container.setMargins(
                    left = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x),
                    right = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal)
                )
            } else {
                holder.container.setMargins(
                    left = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal),
                    right = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x)
                )
            }
        }

        // Even rows take the color named Odd and odd rows the one named Even, so position 0 gets
        // achieveLoadingGreyOdd and position 1 gets achieveLoadingGreyEven.
        if (position % 2 == 0) {
            holder.container.setBackgroundColor(
                holder.itemView.context.getColorCompat(R.color.achieveLoadingGreyOdd)
            )
        } else {
            holder.container.setBackgroundColor(
                holder.itemView.context.getColorCompat(R.color.achieveLoadingGreyEven)
            )
        }
    }

    override fun getDefaultLayout(): Int = R.layout.adapter_career_stub

    class StripedCareerHolder : ViewBoundModel() {
        val container by bindViewById<FrameLayout>(R.id.container)
    }
}
