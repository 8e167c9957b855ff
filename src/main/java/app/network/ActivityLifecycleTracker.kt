/*
 * Counts started and resumed activities across the whole application and reports only the
 * transitions between none and some. Each counter has a flag that suppresses repeated callbacks
 * for the same transition. For example, switching from activity A to B pauses A (count 0,
 * onLastPause) and resumes B (count 1, onFirstResume). B starts (started 2) before A stops
 * (started 1), so neither the start nor the stop callback fires.
 */
package app.network

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ActivityLifecycleTracker(
    private val callback: LifecycleCallback
) : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities currently resumed or started. Android's pause/resume and start/stop
     * pairing keeps each count at zero or above.
     */
    private val resumedCount = AtomicInteger(0)
    private val startedCount = AtomicInteger(0)

    /**
     * Both flags start true, so the very first resume and start report their callbacks.
     */
    private val isPaused = AtomicBoolean(true)
    private val isStopped = AtomicBoolean(true)

    override fun onActivityPaused(activity: Activity) {
        if (resumedCount.decrementAndGet() == 0) {
            if (!isPaused.getAndSet(true)) {
                callback.onLastPause()
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (resumedCount.incrementAndGet() == 1) {
            if (isPaused.getAndSet(false)) {
                callback.onFirstResume()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedCount.incrementAndGet() == 1) {
            if (isStopped.getAndSet(false)) {
                callback.onFirstStart()
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount.decrementAndGet() == 0) {
            // The last stop is reported only while no activity is resumed. Only this path sets
            // isStopped back to true, and the next first start depends on that reset.
            if (isPaused.get()) {
                callback.onLastStop()
                isStopped.set(true)
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Not required
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Not required
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Not required
    }

    interface LifecycleCallback {
        fun onFirstStart()
        fun onFirstResume()

        fun onLastStop()
        fun onLastPause()
    }
}
