package app.toast

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touch listener for an overlay toast: an upward fling (more vertical than horizontal, past the
 * system's minimum fling speed) calls [onSwipeTop]. Other touches pass through, so taps still
 * reach the view's click listener.
 */
abstract class ToastTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dy = e2.y - start.y
            val dx = e2.x - start.x
            if (dy < 0 && abs(dy) > abs(dx)) {
                onSwipeTop()
                return true
            }
            return false
        }
    })

    abstract fun onSwipeTop()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Never consumes, so the view still handles clicks.
        return false
    }
}
