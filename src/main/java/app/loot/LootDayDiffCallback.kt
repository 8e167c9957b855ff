/*
 * Tells DiffUtil that two LootDay entries are the same item when their day numbers match, and that
 * they are unchanged only when they are fully equal.
 */
package app.loot

import androidx.recyclerview.widget.DiffUtil
import com.daltanor.cortex.models.ui.LootDay

/**
 * Compares [LootDay] items for list diffing.
 */
object LootDayDiffCallback : DiffUtil.ItemCallback<LootDay>() {

    override fun areItemsTheSame(oldItem: LootDay, newItem: LootDay): Boolean {
        return oldItem.dayNumber == newItem.dayNumber
    }

    override fun areContentsTheSame(oldItem: LootDay, newItem: LootDay): Boolean {
        return oldItem == newItem
    }
}
