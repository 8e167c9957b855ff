/*
 * Shows at most three top games in a RecyclerView, each row with the app icon, title, formatted
 * play time and a 1-based rank. updateTopGames replaces the whole list and refreshes the adapter.
 * getItemCount caps what is shown, so onBindViewHolder only reads the first three pairs. Each
 * inflated item gets a fixed width so that three items plus the gaps between them fill the screen
 * width.
 */
package com.daltanor.cortex.ui.dna.analyzer

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.models.AppUsageStats
import com.daltanor.cortex.models.PlayedStats
import com.daltanor.cortex.utils.formatShortTime
import com.daltanor.cortex.widget.SquareAppIconView

class TopGamesAdapter(val context: Context) : RecyclerView.Adapter<TopGamesAdapter.TopGamesViewHolder>() {


    companion object {
        /**
         * Caps the visible items and also serves as the divisor and the gap count in
         * setLayoutWidth.
         */
        const val AVAILABLE_SHOW_TOP_GAMES_COUNT = 3
    }

    private var topGameList: List<Pair<AppUsageStats, PlayedStats>> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopGamesViewHolder {
        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.adapter_analyzer_top_games, parent, false)
        //set item width to make the top games items gap is equal.
        setLayoutWidth(itemView)

        return TopGameViewHolder(itemView)
    }

    private fun setLayoutWidth(itemView: View) {
        // Both container margins less the icon's right margin; e.g. margins of 48 and 16 px give
        // 48 + 48 - 16 = 80.
        val marginSum = context.resources.getDimension(R.dimen.analyzer_container_horizontal_margin) +
                context.resources.getDimension(R.dimen.analyzer_container_horizontal_margin) -
                context.resources.getDimension(R.dimen.analyzer_top_games_icon_margin_right)
        val itemGapSum = context.resources.getDimension(R.dimen.analyzer_top_games_icon_horizontal_gap).toInt() * (AVAILABLE_SHOW_TOP_GAMES_COUNT - 1)
        val layoutParam = itemView.layoutParams
        // Uses the full system display width, not the parent's width; e.g. a 1080 px screen, 80 px
        // of margins and two 24 px gaps give (1080 - 80 - 48) / 3 = 317 px after truncation.
        layoutParam.width = ((Resources.getSystem().displayMetrics.widthPixels - marginSum - itemGapSum) / AVAILABLE_SHOW_TOP_GAMES_COUNT.toFloat()).toInt()
        itemView.layoutParams = layoutParam

    }

    /**
     * Shows the whole list when it has three or fewer pairs, otherwise only the first three; an
     * empty list gives zero items.
     */
    override fun getItemCount() =
            if (topGameList.size <= AVAILABLE_SHOW_TOP_GAMES_COUNT) topGameList.size else AVAILABLE_SHOW_TOP_GAMES_COUNT

    fun updateTopGames(topGameList: List<Pair<AppUsageStats, PlayedStats>>) {
        this.topGameList = topGameList
        // Refreshes everything, since the new list may differ in both length and order.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TopGamesViewHolder, position: Int) {
        val topGameListPair = topGameList[position]
        holder.bindView(topGameListPair, position)
    }

    abstract class TopGamesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(topGameListPair: Pair<AppUsageStats, PlayedStats>, position: Int)
    }

    /**
     * Inner so that bindView can reach the adapter's context for time formatting.
     */
    inner class TopGameViewHolder(itemView: View) : TopGamesViewHolder(itemView) {
        /**
         * Each view is looked up once on first access and then cached for the life of the holder.
         */
        private val appIcon : SquareAppIconView by lazy{
            itemView.findViewById<SquareAppIconView>(R.id.top_game_app_icon)
        }
        private val tvName : TextView by lazy{
            itemView.findViewById<TextView>(R.id.tv_top_game_name)
        }
        private val tvRating : TextView by lazy{
            itemView.findViewById<TextView>(R.id.tv_top_game_rating)
        }
        private val tvTime : TextView by lazy{
            itemView.findViewById<TextView>(R.id.tv_top_game_time)
        }


        override fun bindView(topGameListPair: Pair<AppUsageStats, PlayedStats>, position: Int) {
            val appUsageStats = topGameListPair.first
            appIcon.setIcon(appUsageStats.packageName, appUsageStats.appIcon)

            tvName.text = appUsageStats.title

            tvTime.text = context.resources.formatShortTime(topGameListPair.second.timePlayedMs)

            // The rank is the 1-based position, so the order of the list passed to updateTopGames
            // sets the ranking.
            tvRating.text = (position + 1).toString()
        }
    }
}
