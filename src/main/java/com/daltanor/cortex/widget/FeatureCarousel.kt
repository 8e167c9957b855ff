/*
 * A horizontal carousel that keeps its parent from intercepting touches until a move turns more
 * vertical than horizontal. It snaps with a start snap helper and lets callers set a bottom
 * margin.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.airbnb.epoxy.Carousel
import com.daltanor.cortex.utils.setMarginDp

class FeatureCarousel @JvmOverloads constructor(context: Context) : Carousel(context) {
    init {
        isNestedScrollingEnabled = false
    }

    /**
     * Coordinates of the previous touch event, updated on every dispatch.
     */
    private var lastX = 0
    private var lastY = 0

    override fun createLayoutManager(): LayoutManager {
        return WrapLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        val x = e.x.toInt()
        val y = e.y.toInt()

        when (e.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastX
                val dy = y - lastY
                // Each move is compared with the previous event. With dx 3 and dy 10, the parent
                // may intercept again and scroll vertically.
                if (Math.abs(dx) < Math.abs(dy)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        lastX = x
        lastY = y
        return super.dispatchTouchEvent(e)
    }

    override fun getSnapHelperFactory(): SnapHelperFactory {
        return object : SnapHelperFactory() {
            override fun buildSnapHelper(context: Context): SnapHelper {
                return CarouselStartSnapHelper(this@FeatureCarousel)
            }
        }
    }

    fun marginBottom(bottom: Int) {
        // The value is applied as dp, not pixels.
        setMarginDp(bottom = bottom.toFloat())
    }
}
