/*
 * Describes a tooltip's look: a drawable background, a size, and inner and outer padding, all in
 * dp.
 */
package com.daltanor.cortex.ui.tutorials

import android.graphics.RectF
import android.util.SizeF
import androidx.annotation.DrawableRes

data class TutorialTooltipDesign(
    @DrawableRes val background: Int,
    val sizeDp: SizeF,
    val innerPaddingDp: RectF,
    val outterPaddingDp: RectF
) {
    // Sum of inner and outer padding on each side
    val fullPaddingDp by lazy {
        // For example, inner left 8 plus outer left 4 gives a left of 12. The value is computed
        // once, on first access.
        RectF().apply {
            left = innerPaddingDp.left + outterPaddingDp.left
            top = innerPaddingDp.top + outterPaddingDp.top
            right = innerPaddingDp.right + outterPaddingDp.right
            bottom = innerPaddingDp.bottom + outterPaddingDp.bottom
        }
    }
}
