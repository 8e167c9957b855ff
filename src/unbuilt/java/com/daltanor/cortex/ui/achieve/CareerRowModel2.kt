/*
 * Binds one career row in an Epoxy list. The caller sets rowIndex, careerRow, debugEnabled and
 * listener before bind runs, and bind reads them to fill the CareerRowHolder views. Margins are
 * set first and depend only on screen size and row index. Everything else comes from careerRow.
 * Clicks are forwarded to the listener together with the badge state captured at bind time.
 * Several views are shown or hidden from the row data: the rewards, the new badge and the debug
 * text. The claim indicator is always hidden.
 */
package com.daltanor.cortex.ui.achieve

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.widget.CortexImageView
import com.daltanor.cortex.widget.GradientView
import com.daltanor.cortex.widget.TooltipBadgeView
import app.dialog2.ViewBoundModel
import app.ui.extensions.getDimensionPx
import java.text.NumberFormat
import app.util.formatInt
import app.util.formatXp
import app.util.hide
import app.util.isLargeScreen
import app.util.setDebouncedClickListener
import app.util.setMargins
import app.util.show

abstract class CareerRowModel2 : EpoxyModelWithHolder<CareerRowModel2.CareerRowHolder>() {
    var rowIndex = 0

    var careerRow: CareerRow? = null

    var debugEnabled = false

    var listener: CareerRowListener? = null

    override fun getDefaultLayout(): Int {
        return R.layout.adapter_career_started
    }

    override fun bind(holder: CareerRowHolder) {
        val context = holder.itemView.context
        if (context.isLargeScreen) {
            // On large screens, even and odd rows mirror their margins. Even rows put the 3x app
            // margin at the start and the career row margin at the end, and odd rows swap them.
            // For example, rowIndex 3 is odd, so it starts with the career row margin. On other
            // screens the margins are left untouched.
            if (rowIndex % 2 == 0) {
                holder.container.setMargins(
                    start = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x),
                    end = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal)
                )
            } else {
                holder.container.setMargins(
                    start = holder.itemView.resources.getDimensionPx(R.dimen.career_row_margin_horizontal),
                    end = holder.itemView.resources.getDimensionPx(R.dimen.app_margin_3x)
                )
            }
        }

        // With no row, only the margins are applied, and the other views keep whatever an earlier
        // bind left in them.
        val row = careerRow ?: return
        // The badge flag is read once here and captured by the click lambda, so a click reports
        // the badge state as it was at bind time.
        val hasBadge = row.badge?.show == true
        holder.container.setDebouncedClickListener {
            listener?.onCareerClicked(row.career, hasBadge)
        }
        holder.gradientBackground.setGradientColors(row.colorGradients)
        holder.gradientBorder.setGradientColors(row.colorBorderGradients, GradientDrawable.Orientation.BL_TR)

        val tileUrl = row.iconImageUrl
        // When the URL is null or empty, the tile and both icons are not reloaded and keep their
        // previous images.
        if (!TextUtils.isEmpty(tileUrl)) {
            holder.tileBackground.setTileUrl(tileUrl)
            holder.whiteIcon.loadImage(tileUrl)
            holder.colorIcon.loadImage(tileUrl)
        }

        // Text
        holder.title.text = row.title
        // The left-to-right mark keeps current before max next to the slash. A current of 3 and a
        // max of 10 show as "3 / 10", with each number passed through formatInt.
        holder.progress.text = "${row.currentProgress.formatInt()} \u200e/ ${row.maxProgress.formatInt()}"

        // Reward
        val silverReward = row.aggregatedSilverReward ?: 0L
        if (silverReward > 0L) {
            holder.silverReward.visibility = View.VISIBLE
            // NumberFormat.getInstance formats with the default locale's digit grouping.
            holder.silverReward.text = NumberFormat.getInstance().format(row.aggregatedSilverReward)
        } else {
            holder.silverReward.visibility = View.GONE
        }

        val xpReward = row.aggregatedPointsReward ?: 0L
        if (xpReward > 0L) {
            holder.xpReward.show()
            holder.xpReward.text = row.aggregatedPointsReward?.formatXp(holder.itemView.resources) ?: ""
        } else {
            holder.xpReward.hide()
        }

        // Progress
        holder.guideline.setGuidelinePercent(row.progressPercent)

        // Icons: the claim indicator is kept hidden
        val claimIndicator = holder.claimIndicator
        row.hasAwaitingClaimAchievement
        claimIndicator.hide()

        // Badges
        if (hasBadge) {
            holder.newBadge.show()
        } else {
            holder.newBadge.hide()
        }

        // Debug Info
        if (debugEnabled) {
            // The debug text is rebuilt from the whole row on each bind, but only while
            // debugEnabled is set.
            holder.debugInfo.show()
            holder.debugInfo.text = CareerStatusFormatter.format(row)
        } else {
            holder.debugInfo.hide()
        }
    }

    /**
     * Each property binds its view by ID from the adapter_career_started layout, so every ID
     * listed must exist in that layout.
     */
    class CareerRowHolder : ViewBoundModel() {
        val container: ConstraintLayout by bind(R.id.container)
        val gradientBackground: GradientView by bind(R.id.gradient_background)
        val gradientBorder: GradientView by bind(R.id.gradient_border)
        val whiteIcon: CortexImageView by bind(R.id.iv_career_icon_white)
        val colorIcon: CortexImageView by bind(R.id.iv_career_icon_color)
        val tileBackground: TileView by bind(R.id.tile_background)
        val title: TextView by bind(R.id.tv_career_title)
        val progress: TextView by bind(R.id.tv_career_progress)
        val silverReward: TextView by bind(R.id.tv_career_reward_silver)
        val xpReward: TextView by bind(R.id.tv_career_reward_xp)
        val guideline: Guideline by bind(R.id.guideline)
        val claimIndicator: ClaimIndicatorView by bind(R.id.claim_indicator)
        val newBadge: TooltipBadgeView by bind(R.id.new_badge)
        val debugInfo: TextView by bind(R.id.debug_info)
    }
}
