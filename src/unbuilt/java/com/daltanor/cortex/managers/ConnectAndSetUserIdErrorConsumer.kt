package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import g.c.l0.g_2
import m.a.a

/**
 * Logs the ad reward ID of the affected user along with the error message.
 */
internal class ConnectAndSetUserIdErrorConsumer(private val cortexUser: CortexUser) : g_2<Throwable> {
    override fun accept(e: Throwable) {
        a.h("connectAndSetUserId: error ${cortexUser.adRewardUserID}: ${e.message}")
    }
}
