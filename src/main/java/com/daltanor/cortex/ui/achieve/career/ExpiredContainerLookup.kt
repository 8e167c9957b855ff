/*
 * Finds the root ConstraintLayout of an expired achievement row by its container id in the
 * holder's item view, searching on each call.
 */
package com.daltanor.cortex.ui.achieve.career

import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R

private class ExpiredContainerLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = holder.itemView.findViewById(R.id.container)
}
