/*
 * Tells the list differ that two cosmetic items are the same entry when their ids match. Their
 * content counts as unchanged only when the items are fully equal.
 */
package app.cosmetic

import androidx.recyclerview.widget.DiffUtil
import com.daltanor.cortex.models.ui.CosmeticItem

object CosmeticItemDiffCallback : DiffUtil.ItemCallback<CosmeticItem>() {

    override fun areItemsTheSame(oldItem: CosmeticItem, newItem: CosmeticItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CosmeticItem, newItem: CosmeticItem): Boolean {
        return oldItem == newItem
    }
}
