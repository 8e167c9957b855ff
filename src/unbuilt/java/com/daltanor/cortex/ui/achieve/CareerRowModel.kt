/*
 * Epoxy model that turns one CareerRow into a list row. bind first sets column-dependent margins
 * on large screens. It then fills the gradient border, icon, title, progress, rewards, the new
 * badge and optional debug text. A tap is sent to the listener with career.career and the badge
 * state. If career is null, no content or click handler is bound. Set career, position, listener
 * and debugEnabled before Epoxy calls bind.
 */
package com.daltanor.cortex.ui.achieve

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.extensions.getDimensionPx
import app.util.setMargins as applyMargins
import app.util.formatInt
import app.util.formatXp
import app.util.hide
import app.util.isLargeScreen
import app.util.show
import app.util.setDebouncedClickListener as setOnClickAction
import app.dialog2.ViewBoundModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.R.id as ViewIds
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView
import com.daltanor.cortex.widget.TooltipBadgeView
import java.text.NumberFormat

abstract class CareerRowModel : EpoxyModelWithHolder<CareerRowModel.CareerRowViewHolder>() {

    var debugEnabled = false

    /**
     * Index of the row in the list. Its parity picks the margin side on large screens.
     */
    var position = 0

    var career: CareerRow? = null

    var listener: CareerRowListener? = null


    override fun getDefaultLayout(): Int = R.layout.adapter_career_new


    override fun bind(holder: CareerRowViewHolder) {
        val context = holder.itemView.context
        // On smaller screens the margins are not touched, so the layout's own margins apply. For
        // example, position 3 is odd, so on a large screen it gets career_row_margin_horizontal on
        // the left and app_margin_3x on the right.
        if (context.isLargeScreen()) {
            // Rows alternate between the two columns, so the outer margins are mirrored
            if (position % 2 == 0) {
                holder.container.applyMargins(
                    left = getDimensionPx(holder.itemView.resources, R.dimen.app_margin_3x),
                    right = getDimensionPx(
                        holder.itemView.resources, R.dimen.career_row_margin_horizontal
                    )
                )
            } else {
                holder.container.applyMargins(
                    left = getDimensionPx(
                        holder.itemView.resources, R.dimen.career_row_margin_horizontal
                    ),
                    right = getDimensionPx(holder.itemView.resources, R.dimen.app_margin_3x)
                )
            }
        }

        career?.let { career ->
            val newBadge = career.badge != null && career.badge!!.show
            holder.container.setOnClickAction {
                listener?.onCareerClicked(career.career, newBadge)
            }

            holder.gradientBorder.setGradientColors(
                *career.colorBorderGradients,
                orientation = GradientDrawable.Orientation.BL_TR
            )
            // A null or empty URL skips both the tile and the icon load. A recycled holder then
            // keeps its previous images.
            career.iconImageUrl?.let { iconImageUrl ->
                if (!TextUtils.isEmpty(iconImageUrl)) {
                    holder.tileBackground.setTileUrl(iconImageUrl)
                    holder.colorIcon.loadImage(iconImageUrl)
                }
            }

            holder.title.text = career.title
            // The U+200E left-to-right mark keeps the "current / max" order in right-to-left
            // locales. For example, progress 3 of 10 gives formatInt(3), the mark, "/ ", then
            // formatInt(10).
            holder.progress.text = career.currentProgress.formatInt() + " \u200e/ " + career.maxProgress.formatInt()

            // A null reward counts as 0 and hides the view. A reward of 1500 is formatted with the
            // default-locale NumberFormat, for example "1,500" in an English locale.
            if ((career.aggregatedSilverReward ?: 0L) > 0L) {
                holder.silverReward.show()
                val formatter = NumberFormat.getInstance()
                holder.silverReward.text = formatter.format(career.aggregatedSilverReward)
            } else {
                holder.silverReward.hide()
            }

            // XP follows the same rule: it is shown only for a positive amount and formatted by
            // formatXp with the row's resources.
            if ((career.aggregatedPointsReward ?: 0L) > 0L) {
                holder.xpReward.show()
                holder.xpReward.text = career.aggregatedPointsReward?.formatXp(holder.itemView.resources).orEmpty()
            } else {
                holder.xpReward.hide()
            }
            // colorGradients must not be empty, because first() throws NoSuchElementException on
            // an empty array.
            holder.emptyMark.setBackgroundColor(career.colorGradients.first())

            when {
                newBadge -> holder.newBadge.show()
                else -> holder.newBadge.hide()
            }

            // When debug mode is on, the row also shows the subtitle built by
            // CareerSubtitleFormatter for this career.
            if (debugEnabled) {
                holder.debugInfo.show()
                holder.debugInfo.text = CareerSubtitleFormatter.format(career)
            } else {
                holder.debugInfo.hide()
            }
        }
    }

    /**
     * Each view is looked up lazily by id through bindView once the holder is attached to its item
     * view.
     */
    class CareerRowViewHolder : ViewBoundModel() {
        val container: ConstraintLayout by bindView(ViewIds.container)
        val colorIcon: CortexImageView by bindView(ViewIds.iv_career_icon_color)
        val tileBackground: TileView by bindView(ViewIds.tile_background)
        val gradientBorder: GradientView by bindView(ViewIds.gradient_border)
        val title: TextView by bindView(ViewIds.tv_career_title)
        val progress: TextView by bindView(ViewIds.tv_career_progress)
        val xpReward: TextView by bindView(ViewIds.tv_career_reward_xp)
        val silverReward: TextView by bindView(ViewIds.tv_career_reward_silver)
        val emptyMark: View by bindView(ViewIds.empty_mark)
        val newBadge: TooltipBadgeView by bindView(ViewIds.new_badge)
        val debugInfo: TextView by bindView(ViewIds.debug_info)
    }
}
