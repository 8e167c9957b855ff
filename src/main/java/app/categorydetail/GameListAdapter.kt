/*
 * Shows apps as RecyclerView rows with an icon, name, category label and reward badge. Replacing
 * appList or rewardMap redraws every row. Each bind reads the current rewardMap, and each click
 * reads the current listener, so a listener set later still receives clicks.
 */
package app.categorydetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.GameCategoryDesign
import com.daltanor.cortex.models.ui.PackageApp
import com.daltanor.cortex.widget.RewardBadgeView2
import com.daltanor.cortex.widget.SquareAppIconView

class GameListAdapter : RecyclerView.Adapter<GameListAdapter.GameViewHolder>() {
    /**
     * Every assignment triggers a full redraw, even when the new list equals the old one.
     */
    var appList: List<PackageApp> = listOf()
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    var listener: GameClickListener? = null
    /**
     * Redraws only when the new map differs by equals from the current one, so reassigning equal
     * contents causes no refresh.
     */
    var rewardMap: Map<String, Int> = hashMapOf()
        set(value) {
            if(value != field) {
                field = value
                this.notifyDataSetChanged()
            }
        }

    /**
     * Each view is looked up on first access and then cached for this holder.
     */
    inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgAppIcon: SquareAppIconView by lazy { itemView.findViewById(R.id.app_icon) }
        private val badgeView: RewardBadgeView2 by lazy { itemView.findViewById(R.id.rbv_silver_badge) }
        private val tvAppName: TextView by lazy { itemView.findViewById(R.id.tv_app_title) }
        private val tvAppCategory: TextView by lazy { itemView.findViewById(R.id.tv_app_category) }

        fun bind(packageApp: PackageApp) {
            tvAppName.text = packageApp.packageLabel

            imgAppIcon.setIcon(packageApp.packageName, packageApp.icon)
            itemView.setOnClickListener {
                listener?.onGameClick(packageApp)
            }
            // Apps with no category get the generic others label. Otherwise the label comes from
            // the category's design entry, when one exists.
            when (packageApp.gameCategory) {
                null -> {
                    tvAppCategory.text = itemView.context.getString(R.string.category_others)
                }
                else -> {
                    val gameCategoryDesign = GameCategoryDesign.find(packageApp.gameCategory!!)
                    if (gameCategoryDesign != null)
                        tvAppCategory.text = itemView.context.getString(gameCategoryDesign.titleRes)
                }
            }

            // Points that are missing from the map or below zero reach the badge as null. For
            // example, 0 is passed through and -1 becomes null.
            val points = rewardMap[packageApp.packageName]
            badgeView.applyValues(null, if(points != null && points >= 0) points else null, null, null)
        }
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        holder.bind(appList[position])
    }

    override fun getItemCount(): Int = appList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_game_list_item, parent, false)
        return GameViewHolder(view)
    }

    interface GameClickListener {
        fun onGameClick(packageApp: PackageApp)
    }
}
