/*
 * A RecyclerView that stops intercepting touches when touchEnabled is false, and that can smoothly
 * scroll vertically to bring a child's center to its own center plus an offset.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.utils.getRectInWindow

class RecyclerView2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var touchEnabled = true

    fun smoothScrollOffset(offset: Int) {
        smoothScrollBy(0, offset)
    }

    fun scrollToCenterOf(view: View, alignHeight: Int) {
        val viewRect = view.getRectInWindow()
        val scrollViewCenterPosition = getScrollViewRect().centerY()
        // The offset is the view's center minus the list's center plus alignHeight; with a list
        // center of 500, a view center of 800 and alignHeight 0, it scrolls 300 px down.
        val offset = (scrollViewCenterPosition - viewRect.centerY()).unaryMinus() + alignHeight
        smoothScrollOffset(offset)
    }

    fun getScrollViewRect(): Rect {
        return getRectInWindow()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return if (!touchEnabled) false else super.onInterceptTouchEvent(e)
    }
}
