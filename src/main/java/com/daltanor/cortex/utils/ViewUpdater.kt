/*
 * Applies values to a view through updateImpl on the main thread, either at once or after a delay.
 * pendingUpdate is the shared state. An update whose options carry delayMs stores its value there
 * and posts a runnable that applies whatever is stored when it fires. While a value is stored,
 * calls without a delay only overwrite it. pause restarts the wait for that value, and resume
 * applies it at once.
 */
package com.daltanor.cortex.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.MainThread
import timber.log.Timber

class ViewUpdater<V : View>(
    val name: String,
    val view: V,
    val updateImpl: (V, Any?, UpdateOptions) -> Unit,
) {
    private var pendingUpdate: PendingUpdate? = null
    private val handler = Handler(Looper.getMainLooper())

    private fun log(message: String?) = Timber.v("[$name] $message")

    /**
     * Returns true for any stored delayed update, not only one stored by pause.
     */
    fun isPaused(): Boolean = pendingUpdate != null

    fun onDestroy() {
        log("onDestroy")
        handler.clearQueue()
    }

    @MainThread
    fun pause(durationMillis: Long, fallbackValue: Any? = null) {
        log("pause: ")
        // Use fallbackValue only if there is no pendingUpdate (i.e. it is not paused)
        val currentValue = pendingUpdate?.value ?: fallbackValue
        if (currentValue == null) {
            log("pause: Cannot pause if there is no current value")
            return
        }
        log("pause: currentValue=$currentValue, delayMs=$durationMillis")

        update(
            currentValue,
            pendingUpdate?.options?.copy(
                delayMs = durationMillis,
            ) ?: UpdateOptions(
                animate = false,
                delayMs = durationMillis,
            ),
            updatePendingOptions = false,
        )
    }

    @MainThread
    fun resume() {
        log("resume: ")
        pendingUpdate?.let { localPendingData ->
            log("resume: existing pending update. pendingData=$localPendingData")
            handler.clearQueue()
            log("resume: updateImpl, $localPendingData")
            // pendingUpdate is set to null after updateImpl, so a delayed runnable that still
            // fires finds nothing and returns.
            updateImpl(view, localPendingData.value, localPendingData.options)
            pendingUpdate = null
        }
    }

    @MainThread
    fun update(
        value: Any,
        options: UpdateOptions = UpdateOptions(animate = true),
        updatePendingOptions: Boolean = false,
    ) {
        log("update: value=$value, options=$options")
        val localPendingData = pendingUpdate

        val delayMs = options.delayMs
        // A non-null delayMs wins even when an update is pending, and zero still counts as a
        // delay, so the value is posted instead of applied in place.
        when {
            delayMs != null -> {
                // DELAY_CASE
                log("update: DELAY_CASE: delay = $delayMs")
                if (localPendingData != null) {
                    log("update: DELAY_CASE: overriding existing pendingUpdate= $localPendingData")
                }
                pendingUpdate = PendingUpdate(
                    value = value,
                    options = options.copy(
                        delayMs = delayMs,
                    ),
                )

                handler.clearQueue()
                handler.postDelayed({
                    // The runnable reads pendingUpdate when it fires, so any value written in
                    // EXISTING_DELAY during the wait is the one applied.
                    val localPendingData = pendingUpdate
                    if (localPendingData != null) {
                        log("update: DELAY_CASE (delayed): overriding existing pendingUpdate= $localPendingData")
                        updateImpl(view, localPendingData.value, localPendingData.options)
                        pendingUpdate = null
                    }
                }, delayMs)
            }

            // For example, update(A, delay 1000) followed by update(B) at 300 ms applies B at 1000
            // ms, with A's options unless updatePendingOptions was true.
            localPendingData != null -> {
                // EXISTING_DELAY
                if (updatePendingOptions) {
                    log("update: EXISTING_DELAY: has existing pendingData=$localPendingData. Overwriting value with $value, options with $options")
                    pendingUpdate = localPendingData.copy(
                        value = value,
                        options = options,
                    )
                } else {
                    log("update: EXISTING_DELAY: has existing pendingData=$localPendingData. Overwriting value with $value")
                    // Keeps the pending options, only the value is replaced
                    pendingUpdate = localPendingData.copy(
                        value = value,
                    )
                }
            }

            else -> {
                // IMMEDIATE
                log("update: IMMEDIATE: no pending, no need to delay. Calling updateImpl with $value $options")
                updateImpl(view, value, options)
            }
        }
    }
}
