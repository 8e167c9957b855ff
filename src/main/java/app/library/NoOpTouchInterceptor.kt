/*
 * Touch listener for InterceptTouchFrameLayout that returns false from both callbacks, so it
 * neither intercepts nor consumes any event.
 */
package app.library

import android.view.MotionEvent
import com.daltanor.cortex.widget.InterceptTouchFrameLayout

class NoOpTouchInterceptor : InterceptTouchFrameLayout.TouchEventListener {
  override fun onInterceptTouch(
    layout: InterceptTouchFrameLayout,
    motionEvent: MotionEvent,
    intercepted: Boolean
  ): Boolean {
    // The intercepted flag is ignored.
    return false
  }

  override fun onTouch(layoutView: InterceptTouchFrameLayout, motionEvent: MotionEvent): Boolean {
    // no op
    return false
  }
}
