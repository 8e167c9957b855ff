/*
 * Finds the subtitle TextView of a locked achievement row by id in the holder's item view,
 * searching again on every call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.widget.TextView
import com.daltanor.cortex.R

private class LockedSubtitleLookup(private val holder: AchievementAdapter.LockedAchievementViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_achievement_subtitle)
}
