package com.daltanor.cortex.widget

/**
 * Told once how a CortexImageView load ended: onSuccess, or onError with the failure (never null).
 * CortexImageLoggingListener holds it weakly and drops it after the first outcome.
 */
interface ImageLoadListener {
    fun onSuccess()
    fun onError(e: Throwable)
}
