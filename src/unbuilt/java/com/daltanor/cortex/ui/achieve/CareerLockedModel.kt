/*
 * Binds one locked-career row from adapter_career_locked. bind mirrors the margins on large
 * screens and sets a click that reports the career and badge state. It then writes one subtitle
 * explaining the lock, followed by the badge and an optional debug line. The subtitle takes the
 * first lock reason that applies, checked in the order time, level, then prerequisite career, and
 * is blanked when none applies. Holder exposes only the four views that bind touches.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.widget.TooltipBadgeView
import app.dialog2.ViewBoundModel
import app.ui.extensions.getDimensionPx
import app.util.formatShortDate
import app.util.hide
import app.util.isLargeScreen
import app.util.setDebouncedClickListener as setDebouncedClick
import app.util.setMargins
import app.util.show

abstract class CareerLockedModel : EpoxyModelWithHolder<CareerLockedModel.Holder>() {
    @EpoxyAttribute
    var listener: CareerRowListener? = null

    @EpoxyAttribute
    var position: Int = 0

    @EpoxyAttribute
    var careerRow: CareerRow? = null

    @EpoxyAttribute
    var showSubtitle: Boolean = false

    override fun getDefaultLayoutId(): Int = R.layout.adapter_career_locked

    @Suppress("MagicNumber")
    override fun bind(holder: Holder) {

        // on large screens, rows alternate their start and end margins
        if (holder.itemView.context.isLargeScreen) {
            // Uses the same even/odd margin mirroring and the same dimensions as the completed
            // row.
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

        val resources = holder.itemView.resources
        // A null row ends binding here, after the margins, so the subtitle, badge and debugInfo
        // are not set in this bind.
        val row = careerRow ?: return
        val hasBadge = row.badge?.show == true
        holder.container.setDebouncedClick { listener?.onLockedCareerClicked(row.career, hasBadge) }

        when {
            // A time lock counts only while its epoch-millisecond timestamp lies in the future. A
            // lock that expired an hour ago falls through to the level and career checks.
            row.lockedBeforeTime != null && row.lockedBeforeTime!! > System.currentTimeMillis() -> {
                val context = holder.itemView.context
                val date = resources.formatShortDate(row.lockedBeforeTime!!)

                // The lock time is formatted as a short date for the device's resources and put
                // into the time-lock string.
                holder.subtitle.text = context.getString(R.string.achieve_achievement_locked_subtitle_time, date)
            }
            row.lockedUntilLevel != null -> {
                val context = holder.itemView.context
                holder.subtitle.text = context.getString(
                    R.string.achieve_achievement_locked_subtitle_level,
                    row.lockedUntilLevel
                )
            }
            // Whether this branch runs depends on lockedCareerId, but the message shows
            // lockedCareerTitle.
            row.lockedCareerId != null -> {
                val context = holder.itemView.context
                holder.subtitle.text = context.getString(
                    R.string.achieve_achievement_locked_subtitle_achievement,
                    row.lockedCareerTitle
                )
            }
            else -> holder.subtitle.text = ""
        }

        // tooltip
        if (hasBadge) {
            holder.newBadge.show()
        } else {
            holder.newBadge.hide()
        }

        // showSubtitle only toggles debugInfo. The lock subtitle above is always set when a row is
        // present.
        if (showSubtitle) {
            holder.debugInfo.show()
            holder.debugInfo.text = CareerSubtitleFormatter.format(row)
        } else {
            holder.debugInfo.hide()
        }
    }

    /**
     * Only the views that bind reads are bound, each by its id in adapter_career_locked.
     */
    class Holder : ViewBoundModel() {
        val container by bindView<ConstraintLayout>(R.id.container)
        val subtitle by bindView<TextView>(R.id.tv_career_subtitle)
        val newBadge by bindView<TooltipBadgeView>(R.id.new_badge)
        val debugInfo by bindView<TextView>(R.id.debug_info)
    }
}
