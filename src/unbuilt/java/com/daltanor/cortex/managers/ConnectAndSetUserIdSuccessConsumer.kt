package com.daltanor.cortex.managers

import com.daltanor.cortex.models.user.CortexUser
import g.c.l0.g_2
import m.a.a

/**
 * The flag is not checked, so a false value still logs success.
 */
internal class ConnectAndSetUserIdSuccessConsumer(private val cortexUser: CortexUser) : g_2<Boolean> {
    override fun accept(isSetUserIdSuccess: Boolean) {
        a.h("connectAndSetUserId: success connected and setUserId with ${cortexUser.adRewardUserID}")
    }
}
