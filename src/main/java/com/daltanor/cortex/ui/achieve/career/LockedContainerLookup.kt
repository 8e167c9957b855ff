/*
 * Finds the root ConstraintLayout of a locked achievement row by its container id in the holder's
 * item view, searching on each call.
 */
package com.daltanor.cortex.ui.achieve.career

import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R

private class LockedContainerLookup(private val holder: AchievementAdapter.LockedAchievementViewHolder) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = holder.itemView.findViewById(R.id.container)
}
