/*
 * Listens for global layout passes on the decor view of each started activity. Each pass is
 * forwarded as a new LayoutEvent to the current toast host, but only if that host implements
 * LayoutCallbacks. The listener is added on start and removed on stop.
 */
package app.lifecycle

import android.app.Activity
import android.view.ViewTreeObserver
import callbacks.ActivityCallbacks
import event.LayoutEvent
import layout.LayoutCallbacks
import toast.ToastHostProvider

class LayoutChangeObserver : ActivityCallbacks(), ViewTreeObserver.OnGlobalLayoutListener {

    private fun findViewTreeObserver(activity: Activity): ViewTreeObserver? {
        return activity.window?.decorView?.viewTreeObserver
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        findViewTreeObserver(activity)?.addOnGlobalLayoutListener(this)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        findViewTreeObserver(activity)?.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        LayoutEvent().apply {
            // Only layout-aware hosts are notified
            (ToastHostProvider.get() as? LayoutCallbacks)?.onLayoutEvent(this)
        }
    }
}
