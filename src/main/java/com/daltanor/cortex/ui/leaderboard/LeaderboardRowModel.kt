/*
 * Epoxy model for an ordinary leaderboard row. bind fills in the name, position, silver amount,
 * avatar and frame. It colors the name and position by isHighlighted and puts an optional
 * background drawable on the row container.
 */
package com.daltanor.cortex.ui.leaderboard

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.dialog2.ViewBoundModel
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CortexImageView
import java.text.NumberFormat

abstract class LeaderboardRowModel :
    EpoxyModelWithHolder<LeaderboardRowModel.LeaderboardRowHolder>() {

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

    @EpoxyAttribute
    var background: Drawable? = null

    @EpoxyAttribute
    var isHighlighted: Boolean = false

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_leaderboard_row
    }

    override fun bind(holder: LeaderboardRowHolder) {
        // Highlighted rows get colorPrimary for the name and position, and other rows get white;
        // the silver amount keeps the color from its layout.
        val textColor =
            ResourcesCompat.getColor(holder.tvUserName.context.resources, (if (isHighlighted) R.color.colorPrimary else R.color.white), null)
        holder.tvUserName.text = userName ?: ""
        holder.tvUserName.setTextColor(textColor)
        // Position is shown as plain digits, so 1234 stays "1234", while the silver amount below
        // is locale-formatted.
        holder.tvPosition.text = (position ?: 0).toString()
        holder.tvPosition.setTextColor(textColor)
        holder.tvSilverAmount.text = NumberFormat.getInstance().format(silverAmount ?: 0)
        when {
            avatarUrl.isNullOrEmpty() -> holder.avatarView.loadResourceImage(R.drawable.ic_avatar_default)
            else -> holder.avatarView.loadImage(
                avatarUrl!!,
                R.drawable.ic_avatar_default,
                R.drawable.ic_avatar_default
            )
        }
        // The container's background changes only when background is non-null; with null, a reused
        // view keeps whatever background it already has.
        background?.let { holder.leaderboardContainer.background = it }
        holder.ivAvatarFrame.loadImageOrPlaceholder(frameUrl)
    }

    class LeaderboardRowHolder : ViewBoundModel() {
        val avatarView: CortexImageView by bind(R.id.iv_avatar)
        val tvUserName: TextView by bind(R.id.tv_user_name)
        val tvSilverAmount: TextView by bind(R.id.tv_silver_count)
        val tvPosition: TextView by bind(R.id.tv_position)
        val leaderboardContainer: ConstraintLayout by bind(R.id.cl_leaderboard)
        val ivAvatarFrame: CortexImageView by bind(R.id.iv_frame)
    }
}
