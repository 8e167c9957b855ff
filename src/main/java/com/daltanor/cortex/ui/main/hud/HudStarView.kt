/*
 * Wraps a CircleProgressBar and records the last target progress, either animated or set at once.
 * HudBarView reads that recorded value when it pauses its level updater.
 */
package com.daltanor.cortex.ui.main.hud

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.CircleProgressBar

class HudStarView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private val progressBar by lazy { findViewById<CircleProgressBar>(R.id.progress_bar) }

    var progress: Float = 0f

    init {
        inflate(context, R.layout.view_hud_star, this)
    }

    fun animateProgress(progress: Float, animateDuration: Long) {
        // An equal target starts no animation, so an animation already running is left alone.
        if (progress != this.progress) {
            progressBar.startAnimation(progress, animateDuration)
        }
        // Recorded even when no animation starts, so progress always holds the latest target.
        this.progress = progress
    }

    fun setProgressImmediate(progress: Float) {
        progressBar.setProgress(progress)
        this.progress = progress
    }
}
