/*
 * Shows a countdown to an epoch-millisecond target time and rebuilds its text once a second on a
 * main-looper Handler. startCountdown sets the running flag and draws once. updateText reposts
 * itself only while running is true, so stopCountdown ends the loop at the next tick, and
 * cancelTimer or detaching also clears pending posts. Counting starts from the running attribute,
 * from setTargetTime, or on attach once a target exists. At zero the text freezes at 00:00:00 and
 * the listener is told.
 */
package com.daltanor.cortex.ui.achieve

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util.isAnimationsEnabled
import app.util.removeCallbacksToken
import com.daltanor.cortex.R
import java.util.Calendar

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var listener: TimerListener? = null
    /**
     * -1 means no target is set, so attaching starts nothing until one is given.
     */
    private var targetTime: Long = -1
    private var handler = Handler(Looper.getMainLooper())
    private var running = false

    init {
        // Attribute indices within R.styleable.TimerTextView: 0 running, 1 target time
        context.obtainStyledAttributes(attrs, R.styleable.TimerTextView).apply {
            if (hasValue(1)) {
                targetTime = getInt(1, 0).toLong()
            }
            if (hasValue(0)) {
                running = getBoolean(0, false)
            }
            recycle()
        }

        if (running) {
            startCountdown()
        }
    }

    private fun startCountdown() {
        // running only becomes true when animations are enabled. Otherwise the text is drawn once
        // and no tick is posted.
        running = context.isAnimationsEnabled()
        updateText()
    }

    private fun stopCountdown() {
        running = false
    }

    private fun updateText() {
        val now = Calendar.getInstance().timeInMillis
        // Integer division truncates, so 1999 ms left gives 1 second.
        val totalSeconds: Long = (targetTime - now) / 1000
        // The listener fires each time updateText finds the target passed, including on a later
        // attach or setTargetTime after expiry.
        if (totalSeconds <= 0L) {
            text = "00:00:00"
            stopCountdown()
            listener?.onTimerFinished()
        } else {
            val timerText: String
            // More than two days left: days and hours, otherwise hh:mm:ss
            if (totalSeconds > org.threeten.bp.Duration.ofDays(2).getSeconds()) {
                // For example, 200000 seconds exceeds the 172800 of two days and gives 2 days and
                // 7 hours (27200 seconds remain).
                val days = (totalSeconds / 86400).toInt()
                val hours = ((totalSeconds % 86400) / 3600).toInt()
                timerText = "${
                    resources.getQuantityString(
                        R.plurals.x_days_short_no_space,
                        days,
                        days
                    )
                } ${
                    resources.getQuantityString(
                        R.plurals.x_hours_short_no_space,
                        hours,
                        hours
                    )
                }"
            } else {
                // For example, 3725 seconds gives 01:02:05. The hours here never exceed 48.
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60
                val seconds = totalSeconds % 60
                timerText = "${hours.padToTwoDigits()}:${minutes.padToTwoDigits()}:${
                    seconds.padToTwoDigits()
                }"

            }
            text = timerText

            // Each tick schedules the next one, so the countdown runs as a chain of single posts.
            if (running) {
                handler.postDelayed(
                    { this@TimerTextView.updateText() },
                    1_000
                )
            }
        }
    }

    fun clearListener() {
        listener = null
    }

    fun cancelTimer() {
        stopCountdown()
        handler.removeCallbacksToken()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (targetTime > -1) {
            startCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCountdown()
        handler.removeCallbacksToken()
    }

    /**
     * Starts at once, whether or not the view is attached.
     */
    fun setTargetTime(targetTime: Long) {
        this.targetTime = targetTime
        startCountdown()
    }

    fun setTimerListener(listener: TimerListener?) {
        this.listener = listener
    }

    companion object
}
