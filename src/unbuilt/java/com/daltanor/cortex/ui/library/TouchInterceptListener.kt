package com.daltanor.cortex.ui.library

import android.view.MotionEvent
import com.daltanor.cortex.widget.InterceptTouchFrameLayout

class TouchInterceptListener : InterceptTouchFrameLayout.OnInterceptTouchEventListener {
	/**
	 * Both callbacks always return false, declining every event regardless of disallowIntercept.
	 */
	override fun onInterceptTouchEvent(layout: InterceptTouchFrameLayout, event: MotionEvent, disallowIntercept: Boolean) = false

	override fun onTouchEvent(layout: InterceptTouchFrameLayout, event: MotionEvent) = false
}
