/*
 * A horizontal carousel that snaps through RtlSnapHelper and decides during each gesture whether
 * its parent may take over the touch. A press stops the parent from intercepting, and a move that
 * is more vertical than horizontal allows interception again.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.setMarginsPx
import com.airbnb.epoxy.Carousel
import kotlin.math.abs

class SnapCarouselView(context: Context) : Carousel(context) {
    private var lastTouchX = 0
    private var lastTouchY = 0

    init {
        // With nested scrolling off, the carousel does not pass its scrolling on to a
        // nested-scrolling parent.
        isNestedScrollingEnabled = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val touchX = ev.x.toInt()
        val touchY = ev.y.toInt()

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = touchX - lastTouchX
                val deltaY = touchY - lastTouchY

                // Let the parent intercept when the gesture is more vertical than horizontal.
                if (abs(deltaX) < abs(deltaY)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        // Stored after every event, so each move delta is measured from the previous event rather
        // than from the press. For example, going from (10,10) to (13,20) gives 3 across and 10
        // down, so the parent may intercept.
        lastTouchX = touchX
        lastTouchY = touchY

        return super.dispatchTouchEvent(ev)
    }

    override fun getSnapHelperFactory(): Carousel.SnapHelperFactory = object : Carousel.SnapHelperFactory() {
        override fun buildSnapHelper(context: Context): SnapHelper {
            return RtlSnapHelper(this@SnapCarouselView)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun setScrollOffset(offsetPx: Int) {
        // The offset is applied as the end margin in px.
        setMarginsPx(end = offsetPx.toFloat())
    }
}
