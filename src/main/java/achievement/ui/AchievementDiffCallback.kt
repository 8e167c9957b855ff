/*
 * Lets DiffUtil match list entries: items count as the same only when both are Achievement with
 * equal meta.id, and as unchanged only when both are equal Achievement, so other item types never
 * match.
 */
package achievement.ui

import androidx.recyclerview.widget.DiffUtil
import com.daltanor.cortex.models.api.achievement.Achievement

object AchievementDiffCallback : DiffUtil.ItemCallback<Any>() {

	override fun areContentsTheSame(oldItem: Any, newItem: Any) =
		oldItem is Achievement && newItem is Achievement && oldItem == newItem

	override fun areItemsTheSame(oldItem: Any, newItem: Any) =
		oldItem is Achievement && newItem is Achievement && oldItem.meta.id == newItem.meta.id
}
