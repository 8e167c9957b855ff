/*
 * Adds vertical scroll helpers to NestedScrollView2, including one that centers a child in the
 * viewport.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.daltanor.cortex.utils.getRectInWindow

class VerticalNestedScrollView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView2(context, attrs, defStyleAttr) {

    fun vScrollBy(dy: Int) {
        smoothScrollBy(0, dy)
    }

    fun vScrollTo(view: View, additionalTopOffset: Int = 0) {
        val viewRect = view.getRectInWindow()
        // Compares centers in window coordinates. A view centered at 900, inside this view
        // centered at 500, scrolls by 400 plus the offset.
        val top = viewRect.centerY() - getScrollViewRect().centerY()
        vScrollBy(top + additionalTopOffset)
    }

    fun getScrollViewRect(): Rect = getRectInWindow()

}
