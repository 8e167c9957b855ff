/*
 * Epoxy model for a daily banner header: bind shows or hides the icon, timer text and progress
 * label from the model's fields, and points a TimerTextView at targetTime. The timer calls
 * onTimerFinished through a listener that is set only while the target is still in the future. Set
 * the fields before Epoxy calls bind. unbind removes the listener so a recycled holder cannot call
 * this model's callback.
 */
package com.daltanor.cortex.ui.achieve

import android.widget.ImageView
import android.widget.TextView
import app.dialog2.ViewBoundModel
import app.util.TimeUtils
import app.util.hide
import app.util.show
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.R.id as ViewIds

abstract class DailyBannerHeaderModel : EpoxyModelWithHolder<DailyBannerHeaderModel.DailyBannerViewHolder>() {

    var iconVisible = false
    var dailyProgressVisible = false
    var targetTime: Long? = null
    var dailyProgressText: String? = null
    var timerVisible = true
        private set
    var onTimerFinished: () -> Unit = { }


    override fun getDefaultLayout(): Int = R.layout.epoxy_achieve_daily_banner_header

    override fun bind(holder: DailyBannerViewHolder) {
        if (iconVisible) {
            holder.timerIcon.show()
        } else {
            holder.timerIcon.hide()
        }

        if (timerVisible) {
            holder.timerText.show()
        } else {
            holder.timerText.hide()
        }

        // When targetTime is null, the timer view keeps whatever target and listener it already
        // had, which may come from an earlier model on a recycled holder.
        targetTime?.let { targetTimeMs ->
            holder.timerText.apply {
                setTargetTime(targetTimeMs)

                // Only listen for the timer while the target time is still ahead
                if (targetTimeMs > TimeUtils.now()) {
                    setTimerListener { onTimerFinished() }
                } else {
                    clearListener()
                }
            }
        }

        if (dailyProgressVisible) {
            holder.dailyProgress.show()
        } else {
            holder.dailyProgress.hide()
        }

        // A null dailyProgressText leaves the label's existing text as it is.
        dailyProgressText?.let {
            holder.dailyProgress.text = it
        }
    }

    /**
     * Clearing the listener here means a view reused for another row cannot fire this model's
     * onTimerFinished.
     */
    override fun unbind(holder: DailyBannerViewHolder) {
        super.unbind(holder)
        holder.timerText.clearListener()
    }

    class DailyBannerViewHolder : ViewBoundModel() {
        val timerIcon: ImageView by bindView(ViewIds.iv_timer_icon)
        val timerText: TimerTextView by bindView(ViewIds.tv_timer)
        val dailyProgress: TextView by bindView(ViewIds.tv_daily_progress)
    }
}
