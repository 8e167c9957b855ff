/*
 * Shows text that can be held in place for a set time. While the view is frozen, setText keeps
 * only the newest text instead of showing it. freezeText starts a java.util.Timer whose task posts
 * unfreezeText to the UI thread, and unfreezeText then shows the held text. Detaching clears the
 * freeze and drops any held text.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import logging.Logger2
import java.util.Timer
import kotlin.concurrent.timerTask

class FreezableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    @Volatile
    private var frozen: Boolean = false
    private var timer: Timer? = null
    private var pendingText: CharSequence? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        frozen = false
        pendingText = null

        timer?.cancel()
        timer = null
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (frozen) {
            // Earlier held texts are lost, and the buffer type passed here is not stored.
            pendingText = text
            Logger2.log("setText \"$text\" is froze.")
            return
        }

        // A text that is shown directly drops any held one, so an older text cannot reappear at
        // unfreeze.
        pendingText = null

        super.setText(text, type)
    }

    /**
     * Keeps the shown text for [durationMs]; texts set meanwhile are held back, and the last of
     * them is shown when the time is up (or at unfreezeText).
     */
    fun freezeText(durationMs: Long) {
        frozen = true
        // Freezing again cancels the earlier timer, so the hold period restarts from now.
        timer?.cancel()
        timer = Timer().apply {
            schedule(timerTask { post { unfreezeText() } }, durationMs)
        }
    }

    fun unfreezeText() {
        timer?.cancel()
        timer = null
        frozen = false
        // Assigning text goes back through setText with frozen already false, so the held text is
        // shown and pendingText is cleared.
        pendingText?.let { text = it }
    }
}
