package app.util

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.MainThread
import logging.Logger2 as Logger
import com.daltanor.cortex.utils.clearQueue as removeAllCallbacks

/**
 * Applies updates to a view, either immediately or delayed through a main-thread [Handler].
 *
 * @property name Debug name
 * @property view view to update
 * @property updateImpl implementation for updating the view's UI
 */
class DelayedViewUpdater<V : View>(
    private val name: String,
    val view: V,
    val updateImpl: (V, Any?, UpdateOptions?) -> Unit
) {
    private fun log(str: String) = Logger.info("[$name] $str")

    /**
     * Holds at most one update. While it is set, non-delayed updates overwrite it instead of
     * drawing.
     */
    private var pendingUpdate: PendingUpdate? = null
    private val handler = Handler(Looper.getMainLooper())

    private fun applyPendingUpdate() {
        pendingUpdate.let { pd ->
            if (pd == null) return@let
            log("update: DELAY_CASE (delayed): overriding existing pendingUpdate= $pd")
            updateImpl.invoke(view, pd.value, pd.options)
            pendingUpdate = null
        }
    }

    fun onDestroy() {
        log("onDestroy")
        handler.removeAllCallbacks()
    }

    @MainThread
    fun pause(delayMs: Long, value: Any?) {
        log("pause: ")
        // The pending value wins over the argument; with neither, nothing is paused.
        val currentValue = pendingUpdate?.value ?: value ?: run {
            log("pause: Cannot pause if there is no current value")
            return
        }
        log("pause: currentValue=$currentValue, delayMs=${delayMs}")
        // Keeps the pending options but swaps in the new delay. With nothing pending, it builds
        // fresh options with this delay.
        val options = pendingUpdate?.options?.copy(delayMs = delayMs) ?: UpdateOptions(false, delayMs)
        // Goes through update's delay branch, which cancels the scheduled apply and restarts the
        // wait.
        update(currentValue, options)
    }

    @MainThread
    fun resume() {
        log("resume: ")
        pendingUpdate.let { pd ->
            if (pd == null) return@let

            log("resume: existing pending update. pendingData=${pd}")
            // Cancels the scheduled apply so the pending value is not drawn a second time.
            handler.removeAllCallbacks()
            log("resume: updateImpl, $pd")
            updateImpl.invoke(view, pd.value, pd.options)
            pendingUpdate = null
        }
    }

    /**
     * Updates the view with new data. With a delay in [options], it replaces any pending update and reschedules it.
     * Without a delay but with a pending update, it overwrites the pending value. Otherwise the view is updated
     * immediately.
     *
     * @param value to update the view with
     * @param options when to update the view
     * @param withOptions when overwriting a pending update, also replace its options
     */
    @MainThread
    fun update(value: Any, options: UpdateOptions = UpdateOptions(true), withOptions: Boolean = false) {
        log("update: value=$value, options=$options")
        val existing = pendingUpdate
        val delay = options.delayMs

        when {
            // New or overriding delay
            delay != null -> {
                log("update: DELAY_CASE: delay = $delay")
                if (existing != null) {
                    log("update: DELAY_CASE: overriding existing pendingUpdate= $existing")
                }
                // Replaces any pending update, so only the latest delayed value is drawn, once,
                // after the newest delay.
                pendingUpdate = PendingUpdate(value, options.copy(delayMs = delay))
                handler.removeAllCallbacks()
                handler.postDelayed({
                    applyPendingUpdate()
                }, delay)
            }

            // Write value and options
            existing != null -> {
                // No rescheduling here: the timer already running applies the overwritten value.
                if (withOptions) {
                    log("update: EXISTING_DELAY: has existing pendingData=$existing. Overwriting value with $value, options with $options")
                    pendingUpdate = existing.copy(value = value, options = options)
                } else {
                    log("update: EXISTING_DELAY: has existing pendingData=$existing. Overwriting value with $value")
                    pendingUpdate = existing.copy(value = value)
                }
            }

            // No pending update: apply immediately
            else -> {
                log("update: IMMEDIATE: no pending, no need to delay. Calling updateImpl with $value $options")
                updateImpl.invoke(view, value, options)
            }
        }
    }
}
