/*
 * Fresco controller listener that times one image load, logs its intermediate and final events
 * with the image id and size, and passes the outcome to an optional ImageLoadListener. The
 * listener is held weakly and the reference is cleared after the first success or error, so it
 * gets at most one callback. A recorded error keeps a later final image from being reported as a
 * success.
 */
package com.daltanor.cortex.widget

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import java.lang.ref.WeakReference
import app.util.TaggedLogger
import app.util.TimeUtils

internal class CortexImageLoggingListener(
    private val imageId: String?,
    private val url: String?,
    listener: ImageLoadListener?
) : BaseControllerListener<ImageInfo>(), TaggedLogger {
    /**
     * Held weakly so a pending load does not keep the listener alive.
     */
    private val listenerRef: WeakReference<ImageLoadListener?>
    private var active = true
    /**
     * Starts at construction and is reset in onSubmit, so the elapsed times count from submission.
     */
    private var startTime: Long
    private var image: ImageInfo? = null
    private var error: Throwable? = null
    /**
     * Tells a listener that was never given apart from one that was collected or already cleared,
     * since the reference alone is null in both cases.
     */
    private val hasListener: Boolean
    private var released = false
    /**
     * The difference of two TimeUtils.now() readings with "ms" appended, e.g. 250 gives "250ms".
     */
    private fun elapsedMs(): String {
        return java.lang.String.valueOf(TimeUtils.now() - startTime) + "ms"
    }

    /**
     * Before a final image is set, only the id and a trailing space are printed, e.g. "avatar "
     * rather than "avatar 64x48"; a null id prints as "null".
     */
    private fun describeImage(): String {
        return imageId + " " + (image?.let {
            java.lang.String.valueOf(it.width) + "x" + java.lang.String.valueOf(
                it.height
            )
        }
            ?: "")
    }

    private fun handleError(e: Exception?) {
        var e1 = e
        // A null exception is replaced, so the listener always receives a non-null one.
        if (e1 == null) {
            e1 = Exception("Unknown error")
        }
        e1.printStackTrace()
        // Recording the error makes onFinalImageSet log instead of reporting success.
        error = e1
        logDebugDetails("onError:" + elapsedMs() + " " + e1.message + " " + describeImage())
        val listener = listenerRef.get()
        listener?.onError(e1)
        if (listener == null && hasListener) {
            logDebugDetails("onError: listener not found anymore " + describeImage())
        }
        // Clearing the reference stops any later callback from reaching the listener a second
        // time.
        listenerRef.clear()
    }

    private fun handleSuccess() {
        logInfo("onSuccess:" + elapsedMs() + " " + describeImage())
        val listener = listenerRef.get()
        listener?.onSuccess()
        if (listener == null && hasListener) {
            logDebugDetails("onSuccess listener not found anymore " + describeImage())
        }
        listenerRef.clear()
    }

    override fun isLoggingEnabled(): Boolean {
        return active
    }

    override fun isHashTagged(): Boolean {
        return released
    }

    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
        logInfo("onIntermediateImageSet:" + elapsedMs() + " " + url)
    }

    override fun onFailure(id: String, throwable: Throwable) {
        // Throwables that are not Exceptions, such as Errors, are wrapped to fit handleError's
        // parameter.
        handleError(if (throwable is Exception) throwable else Exception(throwable))
    }

    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        if (error == null) {
            image = imageInfo
            handleSuccess()
        } else {
            logInfoDetails("onFinalImageSet:" + elapsedMs() + " Final image set after error " + describeImage())
        }
    }

    override fun onSubmit(id: String, callerContext: Any?) {
        startTime = TimeUtils.now()
    }

    override fun onIntermediateImageFailed(id: String, throwable: Throwable) {
        logInfoDetails("onIntermediateImageFailed:" + elapsedMs() + " " + throwable.message + " - " + url + " " + describeImage())
    }

    override fun getLogTag(): String {
        // Uses the last three digits of the hash's magnitude, e.g. 123456 gives 456, so all lines
        // from one listener share a tag.
        return "CortexImageView:" + Math.abs(hashCode()) % 1000;
    }

    init {
        listenerRef = WeakReference<ImageLoadListener?>(listener)
        startTime = TimeUtils.now()
        hasListener = listener != null
    }
}
