/*
 * Finds the GradientView background of an expired achievement row by id in the holder's item view,
 * searching again on every call.
 */
package com.daltanor.cortex.ui.achieve.career

import com.daltanor.cortex.R
import com.daltanor.cortex.widget.GradientView

private class ExpiredGradientBackgroundLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> GradientView {
    override fun invoke(): GradientView = holder.itemView.findViewById(R.id.gradient_background)
}
