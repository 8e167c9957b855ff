package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyUserIDException
import com.tapjoy.TJSetUserIDListener
import io.reactivex.SingleEmitter
import timber.log.Timber

/**
 * Class that implements the [TJSetUserIDListener] interface
 */
class TapjoySetUserIdListener internal constructor(
    private val emitter: SingleEmitter<Boolean>
) : TJSetUserIDListener {
    /**
     * Tapjoy callback that indicates that SetUserID was successful with Tapjoy servers
     */
    override fun onSetUserIDSuccess() {
        // Only success emits a value. Failure never emits false; it is reported as an error.
        emitter.onSuccess(true)
    }

    /**
     * Tapjoy callback that indicates that SetUserID was unsuccessful
     */
    override fun onSetUserIDFailure(message: String) {
        // The same exception instance is passed to both the logger and the emitter.
        TapjoyUserIDException(message).run {
            Timber.e(this)
            emitter.onError(this)
        }
    }
}
