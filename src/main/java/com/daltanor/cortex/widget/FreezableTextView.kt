package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import logging.Logger2
import java.util.Timer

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
            pendingText = text
            Logger2.log("setText \"$text\" is froze.")
            return
        }

        pendingText = null

        super.setText(text, type)
    }
}
