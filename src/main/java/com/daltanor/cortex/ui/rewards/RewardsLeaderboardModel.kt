/*
 * Binds a leaderboard card in an Epoxy list: the card and its view-more label both forward taps to
 * one shared click listener, the title gets a top margin from the context, and up to three podium
 * slots are filled from the rankings. Epoxy calls bind with a holder whose views come from the
 * default layout, and unbind drops the two click listeners. Whether the rankings list is empty
 * decides if the top-users layout or the empty-state layout is shown.
 */
package com.daltanor.cortex.ui.rewards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog2.ViewBoundModel
import app.zenledor.getTopMarginPx
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.leaderboard.Ranking
import com.daltanor.cortex.ui.leaderboard.LeaderboardNormalItem
import app.util.hide
import app.util.makeInvisible
import app.util.setDebouncedClickListener as setOnClickWithDebounce
import app.util.setMargins as setTopSpacing
import app.util.show

abstract class RewardsLeaderboardModel :
    EpoxyModelWithHolder<RewardsLeaderboardModel.RewardsLeaderboardHolder>() {

    /**
     * Part of the model's equality, so a list with different rankings makes Epoxy rebind the card.
     */
    @EpoxyAttribute
    @set:JvmName("updateRankings")
    var rankings: List<LeaderboardNormalItem> = emptyList()

    /**
     * Left out of equality and hashing, so a new listener instance on its own does not count as a
     * model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    @set:JvmName("updateClickListener")
    var clickListener: View.OnClickListener? = null

    override fun bind(holder: RewardsLeaderboardHolder) {
        with(holder) {
            // The lambda reads clickListener at tap time, so whichever listener the model holds
            // when tapped is the one called.
            clickableLayout.setOnClickWithDebounce { clickListener?.onClick(it) }
            clickableLayout.isFocusable = false

            tvTitle.setTopSpacing(top = itemView.context.getTopMarginPx())

            tvViewMore.setOnClickWithDebounce { clickListener?.onClick(it) }
        }

        // Only the first three rankings are used. For example, with two rankings the first and
        // second slots are shown and bound, and the third is made invisible.
        rankings.map { it.ranking }.apply {
            if (this.isNotEmpty()) {
                holder.layoutTopUsers.show()
                holder.viewEmpty.hide()

                // A null ranking at an index also makes that slot invisible, even though the list
                // is not empty.
                getPodium(getOrNull(0)){
                    holder.positionFirstView.makeInvisible()
                }?.let {
                    holder.positionFirstView.show()
                    holder.positionFirstView.bindRanking(it)
                }

                getPodium(getOrNull(1)){
                    holder.positionSecondView.makeInvisible()
                }?.let {
                    holder.positionSecondView.show()
                    holder.positionSecondView.bindRanking(it)
                }

                getPodium(getOrNull(2)){
                    holder.positionThirdView.makeInvisible()
                }?.let {
                    holder.positionThirdView.show()
                    holder.positionThirdView.bindRanking(it)
                }
            } else {
                // With no rankings, the podium slots are left as they were and only their
                // container is hidden.
                holder.layoutTopUsers.hide()
                holder.viewEmpty.show()
            }
        }

    }

    // Returns the ranking, or runs onNull and returns null when there is none.
    private inline fun getPodium(index: Ranking?, onNull: () -> Unit) = index ?: run { onNull.invoke(); null }

    override fun unbind(holder: RewardsLeaderboardHolder) {
        super.unbind(holder)
        with(holder) {
            // Clears both listeners so a recycled holder stops calling this model's listener.
            clickableLayout.setOnClickListener(null)
            tvViewMore.setOnClickListener(null)
        }
    }

    override fun getDefaultLayout() = R.layout.epoxy_rewards_leaderboard

    class RewardsLeaderboardHolder : ViewBoundModel() {
        val clickableLayout: View by bindView(R.id.clickable_layout)
        val positionFirstView: RewardsLeaderboardItemView by bindView(R.id.position_first)
        val positionSecondView: RewardsLeaderboardItemView by bindView(R.id.position_second)
        val positionThirdView: RewardsLeaderboardItemView by bindView(R.id.position_third)
        val tvViewMore: TextView by bindView(R.id.tv_view_more)
        val viewEmpty: ViewGroup by bindView(R.id.layout_leaderboard_top_users_empty)
        val layoutTopUsers: ViewGroup by bindView(R.id.layout_leaderboard_top_users)
        val tvTitle: TextView by bindView(R.id.tv_title)
    }
}
