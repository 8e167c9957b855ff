/*
 * Holds a copy of the reward list, which updateDailyLootRewards replaces whole, and inflates one
 * row layout per item. Each bind takes everything from the reward and its position. The first row
 * is labelled as today and the others by the logins they require. The amount is formatted for the
 * locale, and the bonus and claimed flags set the colour and opacity.
 */
package com.daltanor.cortex.ui.dna.dailyloot

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.reward.DailyLootReward
import java.text.NumberFormat

/**
 * The daily-loot list of the gamer-DNA daily page: today's reward first, then the coming days.
 * Each row shows the day, the Silver it pays, bonus days in the primary colour, and claimed days
 * dimmed.
 */
class DailyLootAdapter(private val context: Context) : RecyclerView.Adapter<DailyLootAdapter.DailyLootViewHolder>() {

    private val rewards = mutableListOf<DailyLootReward>()

    fun updateDailyLootRewards(list: List<DailyLootReward>) {
        rewards.clear()
        rewards.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rewards.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyLootViewHolder =
        DailyLootViewHolder(LayoutInflater.from(context).inflate(R.layout.li_daily_loot_reward, parent, false))

    override fun onBindViewHolder(holder: DailyLootViewHolder, position: Int) {
        // Only position 0 counts as today, so the caller must put today's reward first.
        holder.bind(rewards[position], isToday = position == 0)
    }

    class DailyLootViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvDay: TextView = view.findViewById(R.id.tv_daily_loot_day)
        private val tvAmount: TextView = view.findViewById(R.id.tv_daily_loot_amount)

        fun bind(reward: DailyLootReward, isToday: Boolean) {
            val context = itemView.context
            tvDay.text = if (isToday) {
                context.getString(R.string.daily_loot_today)
            } else {
                // Later rows put the reward's loginsRequired value into the daily_loot_day string.
                context.getString(R.string.daily_loot_day, reward.loginsRequired)
            }
            // Uses the default locale's number format, so 1500 shows as 1,500 or 1.500 depending
            // on the device.
            tvAmount.text = NumberFormat.getInstance().format(reward.amount)
            // Colour and alpha are set on both branches, so a reused view from a bonus or claimed
            // row does not keep the old look.
            val color = if (reward.isBonus) R.color.colorPrimary else R.color.white
            tvAmount.setTextColor(ContextCompat.getColor(context, color))
            itemView.alpha = if (reward.isClaimed) 0.5f else 1f
        }
    }
}
