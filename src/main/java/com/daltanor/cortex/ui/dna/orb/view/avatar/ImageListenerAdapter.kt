package com.daltanor.cortex.ui.dna.orb.view.avatar

import com.daltanor.cortex.widget.CortexImageListener
import com.daltanor.cortex.widget.ImageLoadListener

/** Passes CortexImageView's load callbacks on to an avatar view's CortexImageListener. */
internal fun CortexImageListener.asImageLoadListener(): ImageLoadListener {
    val listener = this
    return object : ImageLoadListener {
        override fun onSuccess() = listener.onSuccess()
        override fun onError(e: Throwable) = listener.onError(e)
    }
}
