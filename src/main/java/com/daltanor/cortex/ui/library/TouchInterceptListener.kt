package com.daltanor.cortex.ui.library

import android.view.MotionEvent
import com.daltanor.cortex.widget.InterceptTouchFrameLayout

class TouchInterceptListener : InterceptTouchFrameLayout.TouchEventListener {
	/**
	 * Both callbacks always return false, declining every event regardless of touchAllowed.
	 */
	override fun onInterceptTouch(layout: InterceptTouchFrameLayout, event: MotionEvent, touchAllowed: Boolean) = false

	override fun onTouch(layout: InterceptTouchFrameLayout, event: MotionEvent) = false
}
