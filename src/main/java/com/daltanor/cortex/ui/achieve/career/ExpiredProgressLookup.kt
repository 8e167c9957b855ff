/*
 * Finds the progress TextView of an expired achievement row by id in the holder's item view,
 * searching again on every call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.widget.TextView
import com.daltanor.cortex.R

private class ExpiredProgressLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_achievement_progress)
}
