/*
 * Finds the XP reward text view in a started-career row on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.TextView
import com.daltanor.cortex.R

internal class StartedCareerXpReward(private val holder: CareerAdapter.StartedCareerViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder.itemView.findViewById(R.id.tv_career_reward_xp)
}
