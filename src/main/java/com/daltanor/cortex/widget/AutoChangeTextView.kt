package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that steps through a list of texts and stops at the last one, as a counter going
 * up (for example the levels gained). Without animation it shows the last text at once.
 */
class AutoChangeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private companion object {
        const val STEP_DURATION_MS = 150L
    }

    private var texts: List<CharSequence> = emptyList()
    private var animateChange = false
    private var index = 0

    private val stepRunnable = object : Runnable {
        override fun run() {
            if (index >= texts.size) return
            text = texts[index]
            index++
            if (index < texts.size) postDelayed(this, STEP_DURATION_MS)
        }
    }

    /** Shows the first text; the rest follow when the change starts. */
    fun setTexts(texts: List<CharSequence>) {
        removeCallbacks(stepRunnable)
        this.texts = texts
        index = 0
        text = texts.firstOrNull() ?: ""
    }

    fun setAnimate(animate: Boolean) {
        animateChange = animate
    }

    /** Steps through the texts, or jumps to the last one when not animating. */
    fun startAutoChange() {
        removeCallbacks(stepRunnable)
        if (animateChange) {
            index = 0
            post(stepRunnable)
        } else {
            index = texts.size
            text = texts.lastOrNull() ?: ""
        }
    }

    fun animateTexts() = startAutoChange()

    override fun onDetachedFromWindow() {
        removeCallbacks(stepRunnable)
        super.onDetachedFromWindow()
    }
}
