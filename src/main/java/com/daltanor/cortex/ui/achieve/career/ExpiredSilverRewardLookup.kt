/*
 * Finds the silver reward TextView of an expired achievement row by id in the holder's item view,
 * searching anew each call.
 */
package com.daltanor.cortex.ui.achieve.career

import android.widget.TextView
import com.daltanor.cortex.R

private class ExpiredSilverRewardLookup(private val holder: AchievementAdapter.ExpiredAchievementViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_achievement_reward_silver)
}
