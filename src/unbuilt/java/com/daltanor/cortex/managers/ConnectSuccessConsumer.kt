package com.daltanor.cortex.managers

import g.c.l0.g_2
import m.a.a

internal class ConnectSuccessConsumer(private val manager: TapjoyManager) : g_2<Boolean> {
    override fun accept(tjConnected: Boolean) {
        // The privacy policy config is fetched and applied only once connected; false does
        // nothing.
        if (tjConnected) {
            val disposable = manager.privacyPolicyConfig()
                    .map { manager.applyPrivacyPolicy(it) }
                    .ignoreElement()
                    .D(g.c.s0.a.c())
                    .B(ConnectSingleEmptyAction, a::k)
            g.c.r0.a.a(disposable, manager.disposable)
        }
    }
}
