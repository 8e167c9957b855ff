/*
 * Inflates a fixed dot-badge layout into a frame layout at construction and adds no behaviour of
 * its own.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.daltanor.cortex.R

class DotBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.view_dot_badge, this)
    }
}
