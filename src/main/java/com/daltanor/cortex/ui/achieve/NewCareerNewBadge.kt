/*
 * Looks up the new badge in a new-career row's view on every invocation, without caching.
 */
package com.daltanor.cortex.ui.achieve

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.TooltipBadgeView

internal class NewCareerNewBadge(private val holder: CareerAdapter.NewCareerViewHolder) : () -> TooltipBadgeView {
    override fun invoke(): TooltipBadgeView = holder.itemView.findViewById(R.id.new_badge)
}
