/*
 * Inflates a toast layout into itself and exposes its title and body text views for callers to
 * fill, with the background image clipped to its outline shape.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltanor.cortex.R

class PlainToast @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivBackground: ImageView by lazy {
        findViewById(R.id.iv_background)
    }
    val tvTitle: TextView by lazy {
        findViewById(R.id.tv_title)
    }

    val tvBody: TextView by lazy {
        findViewById(R.id.tv_body)
    }

    init {
        inflate(context, R.layout.view_plain_toast, this)
        // Must follow inflation, because the lazy lookup finds no child before the layout is
        // inflated.
        ivBackground.clipToOutline = true
    }
}
