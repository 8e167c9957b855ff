/*
 * Finds the new badge in a started-career row's view each time it is invoked.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.TooltipBadgeView

internal class StartedCareerNewBadge(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> TooltipBadgeView {
    override fun invoke(): TooltipBadgeView = holder.itemView.findViewById(R.id.new_badge)
}
