/*
 * Builds Epoxy rows for the leaderboard from `leaderboardList`. Each time the list is assigned,
 * the setter requests a model rebuild. `buildModels` then makes one model per item, in list order.
 * A current-user item becomes a `LeaderboardCurrentUserRowModel2` that uses the full-size frame
 * URL and tags its view with `TAG_OWN_ROW` when bound. A normal item becomes a
 * `LeaderboardRowModel2` that uses the thumbnail frame URL and a background chosen by position
 * parity. Items of any other `Identifiable` type produce no row.
 */
package com.daltanor.cortex.ui.leaderboard

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyController
import com.daltanor.cortex.R
import logging.Logger2

class LeaderboardController(
    private val context: Context
) : EpoxyController() {

    companion object {
        /**
         * This is set as the view tag of the current-user row on bind, so that row's view can be
         * found by tag.
         */
        const val TAG_OWN_ROW = "tag_own_row"
    }

    var leaderboardList = emptyList<Identifiable>()
        set(value) {
            field = value
            // Only assigning a new list triggers a rebuild.
            requestModelBuild()
            Logger2.i("Leaderboard list update")
        }

    override fun buildModels() {
        leaderboardList.forEach {
            // The `when` has no `else`, so other item types are skipped.
            when (it) {
                is LeaderboardCurrentUserItem -> {
                    // `id(it.id)` gives Epoxy the key it uses to diff rows between builds.
                    LeaderboardCurrentUserRowModel2()
                        .id(it.id)
                        .avatarUrl(it.ranking.user.avatarUrl)
                        .userName(it.ranking.user.displayRazerId)
                        .silverAmount(it.ranking.silverAmount)
                        .position(it.ranking.position)
                        .frameUrl(it.ranking.user.avatarFrameFullUrl)
                        .onBind { _, holder, _ -> holder.itemView.tag = TAG_OWN_ROW }
                        .also(::add)
                }

                is LeaderboardNormalItem -> {
                    val backgroundDrawable = ResourcesCompat.getDrawable(
                        context.resources,
                        when (it.ranking.position % 2 == 0) {
                            true -> R.drawable.bg_bracket_position_even_numbers
                            false -> R.drawable.bg_bracket_position_singular
                        },
                        null
                    )

                    LeaderboardRowModel2()
                        .id(it.id)
                        .currentUser(it.isCurrentUser)
                        .avatarUrl(it.ranking.user.avatarUrl)
                        .userName(it.ranking.user.displayRazerId)
                        .silverAmount(it.ranking.silverAmount)
                        .position(it.ranking.position)
                        .frameUrl(it.ranking.user.avatarFrameThumbnailUrl)
                        .background(backgroundDrawable)
                        .onBind { _, _, _ -> }
                        .also(::add)
                }
            }
        }
    }
}
