package com.daltanor.cortex.managers

import com.tapjoy.Tapjoy
import g.c.c0
import g.c.e0

/**
 * Class that implements the [e0] interface
 */
internal class TapjoySetUserIdSubscriber(
    private val tapjoyUserId: String
) : e0<Boolean> {
    /**
     * Each subscription calls Tapjoy.setUserID again, with a listener bound to that emitter.
     */
    override fun subscribe(emitter: c0<Boolean>) {
        Tapjoy.setUserID(tapjoyUserId, TapjoySetUserIdListener(emitter))
    }
}
