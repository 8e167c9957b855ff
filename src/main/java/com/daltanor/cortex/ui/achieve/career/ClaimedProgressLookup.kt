/*
 * Finds the progress TextView of a claimed achievement row by id in the holder's item view,
 * searching again on every call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.widget.TextView
import com.daltanor.cortex.R

private class ClaimedProgressLookup(private val holder: AchievementAdapter.ClaimedAchievementViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_achievement_progress)
}
