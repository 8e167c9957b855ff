/*
 * Epoxy model for a section header with a title and an optional countdown. bind sets or hides the
 * title and applies optional padding. It shows the timer group with a listener only when
 * targetTime is set. unbind and the no-timer path both clear the listener, so a recycled view
 * never calls a stale onTimerEnd.
 */
package com.daltanor.cortex.ui.discover

import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.achieve.TimerTextView
import app.util.hide
import app.util.setPaddingDp
import app.util.setSequenceOrHide
import app.util.show
import app.dialog2.ViewBoundModel

abstract class SectionHeaderModel : EpoxyModelWithHolder<SectionHeaderModel.SectionHeaderHolder>() {
    var titleText: String? = null
    var smallTextSize: Float? = null
    var largeTextSize: Float? = null
    var targetTime: Long? = null
    var onTimerEnd: () -> Unit = {}

    override fun bind(holder: SectionHeaderHolder) {
        holder.title.setSequenceOrHide(titleText)
        // largeTextSize fills the first and third padding arguments and smallTextSize fills the
        // second; neither one sets a text size.
        largeTextSize?.let {
            holder.title.setPaddingDp(it, null, it, null)
        }
        smallTextSize?.let {
            holder.title.setPaddingDp(null, it, null, null)
        }

        // The value is copied to a local so the nullable mutable property can be smart-cast to
        // Long.
        val targetTime = this.targetTime
        if (targetTime != null) {
            // Timer case
            holder.timerGroup.show()
            holder.timerTextView.setTimerListener { onTimerEnd() }
            holder.timerTextView.setTargetTime(targetTime)
        } else {
            holder.timerGroup.hide()
            holder.timerTextView.clearListener()
        }

        // Copying the timer's visibility to timerTextViewAnchor.
        holder.timerTextViewAnchor.visibility = holder.timerTextView.visibility
    }

    override fun unbind(holder: SectionHeaderHolder) {
        super.unbind(holder)
        holder.timerTextView.clearListener()
    }

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_feature_section_header
    }

    class SectionHeaderHolder : ViewBoundModel() {
        val title: TextView by bind(R.id.tv_section_title)
        val timerTextView: TimerTextView by bind(R.id.tv_timer)
        val timerTextViewAnchor: TextView by bind(R.id.tv_timer_anchor)
        val timerGroup: Group by bind(R.id.timer_group)
    }
}
