/*
 * Binds one completed-career row in an Epoxy list to the adapter_career_completed layout. The
 * Epoxy attributes listener, position, careerRow and showSubtitle are set before bind runs. Holder
 * supplies the views by id. bind sets the margins first, then the click handler, gradients, icon
 * tile, title, rewards chosen by claim state, progress, badge and the optional debug line. A click
 * reports the career and whether its badge is showing to CareerRowListener. A null careerRow ends
 * binding right after the margins.
 */
package com.daltanor.cortex.ui.achieve

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.achievement.ClaimState
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView
import com.daltanor.cortex.widget.TooltipBadgeView
import app.dialog2.ViewBoundModel
import app.ui.extensions.getDimensionPx
import app.util.formatInt
import app.util.formatXp
import app.util.hide
import app.util.isLargeScreen
import app.util.setDebouncedClickListener as setDebouncedClick
import app.util.setMargins
import app.util.show
import java.text.NumberFormat

abstract class CareerCompletedModel : EpoxyModelWithHolder<CareerCompletedModel.Holder>() {
    @EpoxyAttribute
    var listener: CareerRowListener? = null

    @EpoxyAttribute
    var position: Int = 0

    @EpoxyAttribute
    var careerRow: CareerRow? = null

    @EpoxyAttribute
    var showSubtitle: Boolean = false

    override fun getDefaultLayoutId(): Int = R.layout.adapter_career_completed

    override fun bind(holder: Holder) {

        // on large screens, rows alternate their start and end margins
        if (holder.itemView.context.isLargeScreen) {
            // Even positions get the 3x app margin at the start and the row margin at the end, and
            // odd positions get the reverse, so rows 0 and 1 mirror each other.
            if (position % 2 == 0) {
                holder.container.setMargins(
                    marginStart = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x),
                    marginEnd = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal)
                )
            } else {
                holder.container.setMargins(
                    marginStart = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal),
                    marginEnd = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x)
                )
            }
        }

        val row = careerRow ?: return
        // The badge counts only when it exists and its show flag is true. This one value drives
        // both the click callback and newBadge below.
        val hasBadge = row.badge?.show == true
        holder.container.setDebouncedClick { listener?.onCompletedCareerClicked(row.career, hasBadge) }

        // background gradient
        holder.gradientBackground.setGradientColors(row.colorGradients)
        // The border gradient runs from bottom-left to top-right, while the background uses
        // GradientView's default orientation.
        holder.gradientBorder.setGradientColors(row.colorBorderGradients, GradientDrawable.Orientation.BL_TR)

        // icon and tile
        val iconImageUrl = row.iconImageUrl
        // isEmpty is true for null as well as for an empty string. In that case neither the tile
        // nor the icon is given a new image in this bind.
        if (!TextUtils.isEmpty(iconImageUrl)) {
            holder.tileBackground.setTileUrl(iconImageUrl)
            holder.whiteIcon.loadImage(iconImageUrl)
        }

        holder.title.text = row.title
        // AwaitingClaim and the other non-claimed states show the same rewards and hide the
        // subtitle. They differ only in whether the branch shows the claim indicator.
        when (row.claimState) {

            ClaimState.AwaitingClaim -> {
                // subtitle
                holder.subtitle.hide()

                // silver rewards
                if (row.aggregatedSilverReward ?: 0 > 0) {
                    holder.silverReward.show()
                    // NumberFormat.getInstance() uses the default locale, so grouping follows the
                    // device; in English, 12500 becomes "12,500".
                    holder.silverReward.text = NumberFormat.getInstance().format(row.aggregatedSilverReward)
                } else {
                    holder.silverReward.hide()
                }

                // experience reward
                if (row.aggregatedPointsReward ?: 0L > 0) {
                    holder.xpReward.show()
                    // Inside this branch the value is non-null, so let always runs and the text is
                    // the formatXp result.
                    holder.xpReward.text = row.aggregatedPointsReward?.let { xp ->
                        xp.formatXp(holder.itemView.resources)
                    }
                } else {
                    holder.xpReward.hide()
                }

                // claim indicator
                holder.claimIndicator.show()
            }
            ClaimState.Claimed -> {
                // Claimed rows show the subtitle and drop the silver and XP rewards.
                holder.subtitle.show()
                holder.silverReward.hide()
                holder.xpReward.hide()
                holder.claimIndicator.hide()
            }
            else -> {
                // Covers every claim state other than AwaitingClaim and Claimed.
                holder.subtitle.hide()

                // silver rewards
                if (row.aggregatedSilverReward ?: 0 > 0) {
                    holder.silverReward.show()
                    holder.silverReward.text = NumberFormat.getInstance().format(row.aggregatedSilverReward)
                } else {
                    holder.silverReward.hide()
                }

                // experience reward
                if (row.aggregatedPointsReward ?: 0L > 0) {
                    holder.xpReward.show()
                    holder.xpReward.text = row.aggregatedPointsReward?.let { xp ->
                        xp.formatXp(holder.itemView.resources)
                    }
                } else {
                    holder.xpReward.hide()
                }

                // claim indicator
                holder.claimIndicator.hide()
            }
        }

        // claim indicator
        holder.claimIndicator.hide()

        // progress
        holder.progress.text = "${row.currentProgress.formatInt()} \u200e/ ${row.maxProgress.formatInt()}"

        // tooltip
        if (hasBadge) {
            holder.newBadge.show()
        } else {
            holder.newBadge.hide()
        }

        // showSubtitle only toggles debugInfo, whose text comes from CareerSubtitleFormatter. The
        // subtitle view is set by claimState above.
        if (showSubtitle) {
            holder.debugInfo.show()
            holder.debugInfo.text = CareerSubtitleFormatter.format(row)
        } else {
            holder.debugInfo.hide()
        }
    }

    /**
     * Each property is a view looked up by id in adapter_career_completed, and each is used in
     * bind.
     */
    class Holder : ViewBoundModel() {
        // containers
        val container by bindView<ConstraintLayout>(R.id.container)

        // icon
        val whiteIcon by bindView<CortexImageView>(R.id.iv_career_icon_white)
        /**
         * Receives the same icon URL as whiteIcon, through setTileUrl.
         */
        val tileBackground by bindView<TileView>(R.id.tile_background)
        val gradientBackground by bindView<GradientView>(R.id.gradient_background)
        val gradientBorder by bindView<GradientView>(R.id.gradient_border)

        // content
        val title by bindView<TextView>(R.id.tv_career_title)
        val subtitle by bindView<TextView>(R.id.tv_career_subtitle)
        val progress by bindView<TextView>(R.id.tv_career_progress)

        // rewards
        val xpReward by bindView<TextView>(R.id.tv_career_reward_xp)
        val silverReward by bindView<TextView>(R.id.tv_career_reward_silver)

        // claimed indicator
        val claimIndicator by bindView<ClaimIndicatorView>(R.id.claim_indicator)

        val newBadge by bindView<TooltipBadgeView>(R.id.new_badge)

        val debugInfo by bindView<TextView>(R.id.debug_info)
    }
}
