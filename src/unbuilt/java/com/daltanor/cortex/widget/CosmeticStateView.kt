package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.hide
import app.util.show
import com.daltanor.cortex.R

class CosmeticStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * The lazy lookups run on first use, after init has inflated the layout into this view; used
     * before that, findViewById would find nothing.
     */
    private val largeHalfTransParentCircle: CosmeticWhiteCircle by lazy {
        findViewById<CosmeticWhiteCircle>(R.id.circle_half_transparent_large)
    }

    private val smallWhiteCircle: CosmeticWhiteCircle by lazy {
        findViewById<CosmeticWhiteCircle>(R.id.circle_white_small)
    }

    private val imageChecked: ImageView by lazy {
        findViewById<ImageView>(R.id.image_cosmetic_state_check)
    }

    /**
     * Inflates the layout with this view as parent, so the child ids above resolve.
     */
    init {
        inflate(context, R.layout.layout_cosmetic_state_view, this)
    }

    /**
     * Only hides the circles; no method here shows them again.
     */
    fun hideCircles() {
        smallWhiteCircle.hide()
        largeHalfTransParentCircle.hide()
    }

    fun setCheckedVisible(visible: Boolean) {
        if (visible) {
            imageChecked.show()
        } else {
            imageChecked.hide()
        }
    }
}
