/*
 * Tells DiffUtil whether two entries of a mixed list are the same item and whether that item
 * changed. Daily banners match by achievement id, OOBE cards match by id, and any other entry
 * matches by equality, while contents are always compared with equals.
 */
package com.daltanor.cortex.ui.achieve

import androidx.recyclerview.widget.DiffUtil
import com.daltanor.cortex.models.ui.DailyBanner
import com.daltanor.cortex.models.ui.OOBECard

object AchieveDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            // A banner that keeps its achievement id but changes other fields counts as the same
            // item with new contents, so it is rebound in place rather than removed and inserted.
            oldItem is DailyBanner && newItem is DailyBanner -> oldItem.achievementId == newItem.achievementId
            oldItem is OOBECard && newItem is OOBECard -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is DailyBanner && newItem is DailyBanner -> oldItem == newItem
            // OOBE cards compare all contents, so changes to any field trigger a rebind.
            oldItem is OOBECard && newItem is OOBECard -> oldItem == newItem
            else -> oldItem == newItem
        }
    }
}
