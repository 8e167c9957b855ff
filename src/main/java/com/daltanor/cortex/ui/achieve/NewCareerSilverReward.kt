/*
 * Finds the silver reward text view in a new-career row on every invocation.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.TextView
import com.daltanor.cortex.R

internal class NewCareerSilverReward(private val holder: CareerAdapter.NewCareerViewHolder) : () -> TextView  {
    override fun invoke(): TextView  = holder.itemView.findViewById(R.id.tv_career_reward_silver)
}
