/*
 * A frame layout that hands interception and touch handling to a replaceable TouchEventListener,
 * with touchAllowed as a gate. The listener is consulted on every intercept, but its yes counts
 * only while touchAllowed is true; otherwise FrameLayout's own decision applies. With
 * defaultListener both answers are true, so the layout takes every gesture from its children and
 * consumes it.
 */
package com.daltanor.cortex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var touchAllowed = true
    var interceptTouchEventListener: TouchEventListener = defaultListener

    /**
     * The listener runs first and receives touchAllowed even when that is false, so it sees events
     * it cannot claim.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        (interceptTouchEventListener.onInterceptTouch(this, event, touchAllowed)
                && touchAllowed) || super.onInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean =
        interceptTouchEventListener.onTouch(this, event)
                || super.onTouchEvent(event)

    /**
     * A child's request is passed straight to the parent and also stored in touchAllowed, which
     * the next onInterceptTouchEvent reads.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        touchAllowed = disallowIntercept
    }

    fun setTouchAllowed(allowed: Boolean) {
        touchAllowed = allowed
    }

    interface TouchEventListener {
        fun onTouch(layout: InterceptTouchFrameLayout, event: MotionEvent): Boolean
        fun onInterceptTouch(
            layout: InterceptTouchFrameLayout,
            event: MotionEvent,
            touchAllowed: Boolean
        ): Boolean
    }

    companion object {
        private val defaultListener = object : TouchEventListener {
            override fun onTouch(layout: InterceptTouchFrameLayout, event: MotionEvent) = true

            override fun onInterceptTouch(
                layout: InterceptTouchFrameLayout,
                event: MotionEvent,
                touchAllowed: Boolean
            ) = true
        }
    }
}
