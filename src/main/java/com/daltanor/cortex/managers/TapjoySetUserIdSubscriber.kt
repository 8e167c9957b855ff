/*
 * Wraps Tapjoy.setUserID in a Single: each subscription sends the stored user id and lets
 * TapjoySetUserIdListener finish the emitter with true or an error.
 */
package com.daltanor.cortex.managers

import com.tapjoy.Tapjoy
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Class that implements the [e0] interface
 */
internal class TapjoySetUserIdSubscriber(
    private val tapjoyUserId: String
) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        Tapjoy.setUserID(tapjoyUserId, TapjoySetUserIdListener(emitter))
    }
}
