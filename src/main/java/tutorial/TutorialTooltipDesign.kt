/*
 * Describes a tooltip's background drawable, size and padding, all in dp.
 */
package tutorial

import android.graphics.RectF
import android.util.SizeF
import androidx.annotation.DrawableRes

data class TutorialTooltipDesign(
    @DrawableRes val background: Int,
    val sizeDp: SizeF,
    val innerPaddingDp: RectF,
    val outterPaddingDp: RectF,
) {
    /**
     * Adds inner and outer padding side by side; for example, an inner left of 8 plus an outer
     * left of 4 gives a left of 12. The result is computed once, on first read.
     */
    val innerOuterPadding by lazy {
        RectF().apply {
            left = innerPaddingDp.left + outterPaddingDp.left
            top = innerPaddingDp.top + outterPaddingDp.top
            right = innerPaddingDp.right + outterPaddingDp.right
            bottom = innerPaddingDp.bottom + outterPaddingDp.bottom
        }
    }
}
