/*
 * Epoxy model for the current user's own leaderboard row. bind copies the name, position, silver
 * amount, avatar and frame into the views that the holder looks up by id. Missing text values fall
 * back to an empty name or 0.
 */
package com.daltanor.cortex.ui.leaderboard

import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.dialog2.ViewBoundModel
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

abstract class LeaderboardCurrentUserRowModel :
    EpoxyModelWithHolder<LeaderboardCurrentUserRowModel.LeaderboardCurrentUserHolder>() {

    @EpoxyAttribute
    var avatarUrl: String? = null

    @EpoxyAttribute
    var frameUrl: String? = null

    @EpoxyAttribute
    var userName: String? = null

    @EpoxyAttribute
    var silverAmount: Int? = null

    @EpoxyAttribute
    var position: Int? = null

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_leaderboard_current_user_row
    }

    override fun bind(holder: LeaderboardCurrentUserHolder) {
        holder.tvUserName.text = userName ?: ""
        // Both numbers go through the locale's NumberFormat, so position 1234 reads "1,234" in an
        // English locale, unlike the plain digits in LeaderboardRowModel.
        holder.tvPosition.text = NumberFormat.getInstance().format(position ?: 0)
        holder.tvSilverAmount.text = NumberFormat.getInstance().format(silverAmount ?: 0)
        when {
            // A null or empty avatarUrl loads the default avatar directly; the else branch runs
            // only for a non-empty URL, with the default serving as both placeholder and error
            // image.
            avatarUrl.isNullOrEmpty() -> holder.avatarView.loadResourceImage(R.drawable.ic_avatar_default)
            else -> holder.avatarView.loadImage(
                avatarUrl!!,
                R.drawable.ic_avatar_default,
                R.drawable.ic_avatar_default
            )
        }
        holder.ivAvatarFrame.loadImageOrPlaceholder(frameUrl)
    }

    class LeaderboardCurrentUserHolder : ViewBoundModel() {
        val avatarView: CortexImageView by bind(R.id.iv_avatar)
        val tvUserName: TextView by bind(R.id.tv_user_name)
        val tvSilverAmount: TextView by bind(R.id.tv_silver_count)
        val tvPosition: TextView by bind(R.id.tv_position)
        val ivAvatarFrame: CortexImageView by bind(R.id.iv_frame)
    }
}
