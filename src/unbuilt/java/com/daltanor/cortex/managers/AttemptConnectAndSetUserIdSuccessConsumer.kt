package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import g.c.l0.g_2
import m.a.a

/**
 * Logs the connected flag together with the user's ad reward ID.
 */
internal class AttemptConnectAndSetUserIdSuccessConsumer(private val cortexUser: CortexUser) :
        g_2<Boolean> {
    override fun accept(b: Boolean) {
        a.h("attemptConnectToTapjoy: Tapjoy SDK connected = $b for ${cortexUser.adRewardUserID}")
    }
}
