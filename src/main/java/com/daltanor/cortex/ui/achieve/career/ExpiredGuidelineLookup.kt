/*
 * Finds the ConstraintLayout Guideline of an expired achievement row by id in the holder's item
 * view, searching on every call.
 */
package com.daltanor.cortex.ui.achieve.career

import androidx.constraintlayout.widget.Guideline
import com.daltanor.cortex.R

private class ExpiredGuidelineLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> Guideline {
    override fun invoke(): Guideline = holder.itemView.findViewById(R.id.guideline)
}
