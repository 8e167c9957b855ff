/*
 * Classifies finger flings on a view as up, down, left or right swipes and dispatches them to open
 * hooks that subclasses override. onTouch feeds each event to a GestureDetector backed by the
 * inner FlingListener, which picks the swipe direction from the fling. A release that the detector
 * did not handle is turned into a click.
 */
package app.toast

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import logging.logError

open class TouchGestureListener(ctx: Context) : View.OnTouchListener {

    companion object

    /**
     * FlingListener is an inner class, so the swipe hooks it calls are the overrides of the
     * enclosing instance.
     */
    private val gestureDetector = GestureDetector(ctx, FlingListener())

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        if (event == null) return false
        return try {
            val isGestureDetected = gestureDetector.onTouchEvent(event)
            // If the detector did not handle the release, performClick runs the view's click
            // listeners, and returning true marks the event as handled.
            if (!isGestureDetected && event.action == MotionEvent.ACTION_UP) {
                v.performClick()
                true
            } else {
                isGestureDetected
            }
        } catch (e: Throwable) {
            false
        }
    }

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}

    open fun onSwipeLeft() {}

    open fun onSwipeRight() {}

    private inner class FlingListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true here makes onTouch return true for ACTION_DOWN, so the view keeps
         * receiving the later move and up events a fling needs.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return if (e1 == null) {
                false
            } else if (e2 == null) {
                false
            } else {
                try {
                    val dY = e2.y - e1.y
                    val dX = e2.x - e1.x
                    // The axis with the larger travel decides the swipe. For dX=150, dY=40 and
                    // velocityX=300, this becomes a right swipe.
                    if (Math.abs(dX) > Math.abs(dY)) {
                        // Both the travel and the speed must exceed 100. A fling with dX=-80 gives
                        // no swipe however fast it is.
                        if (Math.abs(dX) > 100 && Math.abs(velocityX) > 100) {
                            if (dX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                            return true
                        }
                    } else {
                        if (Math.abs(dY) > 100 && Math.abs(velocityY) > 100) {
                            // Screen y grows downward, so a positive dY means the finger moved
                            // down.
                            if (dY > 0) {
                                onSwipeDown()
                            } else {
                                onSwipeUp()
                            }
                            return true
                        }
                    }
                } catch (exception: Exception) {
                    exception.logError()
                }
                false
            }
        }
    }
}
