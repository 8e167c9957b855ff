package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyUserIDException
import com.tapjoy.TJSetUserIDListener
import g.c.c0
import m.a.a

/**
 * Class that implements the [TJSetUserIDListener] interface
 */
class TapjoySetUserIdListener internal constructor(
    private val emitter: c0<Boolean>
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
            a.d(this)
            emitter.onError(this)
        }
    }
}
