/*
 * Nested scroll view whose size-change handling catches IllegalArgumentException and logs only its
 * message, while other exceptions pass through.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import logging.Logger2

class WrapNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("onSizeChanged: ${e.message}")
        }
    }
}
